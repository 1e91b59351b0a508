/*
 * Plain holder for three strings; the constructor sets each to an empty string rather than leaving
 * it null.
 */
package com.brirabex.magicseasaga;

public class BufClass {
    public BufClass() {
        header = "";
        text = "";
        smallText = "";
    }

    public String header;
    public String text;
    public String smallText;
}
