/*
 * Loads the address in the WEB_URL extra into a Tencent X5 WebView that fills the space below an
 * optional title bar. The title shows the same address and is shown only when the "isTitle" extra
 * is true.
 */
package com.dorrivik.dmhw.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.dmhw.AppConstants;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows the page at the WEB_URL extra in the X5 web view, under a title bar when "isTitle" is set.
 */
public class WebViewActivity extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        title.setPadding(0, 24, 0, 24);
        webView = new WebView(this);
        if (getIntent().getBooleanExtra("isTitle", false)) {
            layout.addView(title);
        }
        // Height 0 with weight 1 makes the web view take all the height left below the title, or
        // the whole screen when there is none.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        String url = getIntent().getStringExtra(AppConstants.WEB_URL);
        title.setText(url);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Destroying the web view here, before the activity itself is torn down, releases its
        // resources together with the page.
        webView.destroy();
        super.onDestroy();
    }
}
