package me.yokeyword.fragmentation;

import android.app.Activity;

/**
 * Stand-in for the Fragmentation library's SupportActivity (not served): the screens here use no
 * fragments, so a plain Activity is all they need of it.
 */
public class SupportActivity extends Activity {
}
