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
 * Shows the stored screen-ad image for the splash's 5 s, then opens the home screen with the push
 * payload it was handed.
 */
public class ScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(BitmapFactory.decodeFile(new StorageLocator().getScreenAdFile().getPath()));
        setContentView(image);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startActivity(new Intent(this, MainActivity.class)
                    .putExtra("GetuiPayload", getIntent().getStringExtra("GetuiPayload")));
            finish();
        }, 5000);
    }
}
