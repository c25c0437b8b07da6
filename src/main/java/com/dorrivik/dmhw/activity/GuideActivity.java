package com.dorrivik.dmhw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dorrivik.dmhw.data.AppPreferences;

/**
 * The guide of the first launch; once it has been shown, later starts take the returning path. A
 * tap leads to the home screen.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences.setFirstLaunch(false);
        TextView text = new TextView(this);
        text.setPadding(32, 96, 32, 32);
        text.setText("欢迎使用");
        text.setOnClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
        setContentView(text);
    }
}
