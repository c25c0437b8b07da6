package com.ap.android.trunk.sdk.debug.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The test page of one ad slot, opened from APADDebugActivity with the slot in the "data" extra.
 */
public class APADDebugRunActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APADDebugActivity.AdSlotInfo slot = (APADDebugActivity.AdSlotInfo) getIntent().getSerializableExtra("data");
        TextView view = new TextView(this);
        view.setPadding(32, 32, 32, 32);
        view.setText(slot.getPlacementId() + "\n" + slot.getAdType() + "\n" + slot.buildDescription());
        setContentView(view);
    }
}
