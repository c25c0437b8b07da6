package com.dorrivik.dmhw.activity;

import android.app.Activity;

/**
 * The goods share screen of the full app, which is not part of this code; the screens here keep
 * the last share link in it.
 */
public class DefinedShareGoodsActivity extends Activity {
    public static String shareUrl = "";
}
