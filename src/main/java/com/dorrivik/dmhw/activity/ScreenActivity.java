package com.dorrivik.dmhw.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.dorrivik.dmhw.data.StorageLocator;

/**
 * Shows the stored screen-ad image.
 */
public class ScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(BitmapFactory.decodeFile(new StorageLocator().getScreenAdFile().getPath()));
        setContentView(image);
    }
}
