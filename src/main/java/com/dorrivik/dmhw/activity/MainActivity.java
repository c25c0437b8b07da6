package com.dorrivik.dmhw.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dorrivik.dmhw.R;

/**
 * The home screen. The modules a push opens are not part of this code: the screen shows what it
 * was asked to open, by a splash or by the GetuiPayload extra it was started with.
 */
public class MainActivity extends Activity {
    /**
     * The home screen while one is alive.
     */
    public static MainActivity currentInstance;
    private TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
        content = new TextView(this);
        content.setPadding(32, 96, 32, 32);
        content.setText(R.string.app_name);
        setContentView(content);
        openPayload(getIntent().getStringExtra("GetuiPayload"));
    }

    /**
     * "dmjoffline" opens offline mode; any other non-empty payload is handed on as it is.
     */
    public void openPayload(String payload) {
        if ("dmjoffline".equals(payload)) {
            openOffline();
        } else if (payload != null && !payload.isEmpty()) {
            handlePushPayload(payload);
        }
    }

    public void openOffline() {
        content.append("\n打开: 线下门店");
    }

    public void handlePushPayload(String payload) {
        content.append("\n打开: " + payload);
    }

    @Override
    protected void onDestroy() {
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();
    }
}
