/*
 * Plain holder of three public ints and one String, with no behavior.
 */
package com.brirabex.magicseasaga;

public class ItemTop {
    public int maxLevel;
    public int realId;
    public String uniqueId;
    public int Id;
}
