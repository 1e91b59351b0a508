package com.brirabex.magicseasaga;

import android.app.Activity;

/**
 * Stand-in for the game's own screen, which the engine fills and which is not rebuilt here; a tap
 * on either receiver's notification opens it.
 */
public class MainActivity extends Activity {
}
