package com.dorrivik.dmhw.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dorrivik.dmhw.data.StorageLocator;

/**
 * Shows the stored screen-ad image for the splash's 5 s, then hands the push payload to the home
 * screen that is alive, or opens one with it. Leaving the screen earlier drops the move.
 */
public class ScreenActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(BitmapFactory.decodeFile(new StorageLocator().getScreenAdFile().getPath()));
        setContentView(image);
        handler.postDelayed(() -> {
            String payload = getIntent().getStringExtra("GetuiPayload");
            if (MainActivity.currentInstance != null) {
                MainActivity.currentInstance.openPayload(payload);
            } else {
                startActivity(new Intent(this, MainActivity.class).putExtra("GetuiPayload", payload));
            }
            finish();
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
