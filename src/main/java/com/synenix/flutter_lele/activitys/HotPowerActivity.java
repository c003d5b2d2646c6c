/*
 * Shows one HotPowerView inside the layout's fl_test container, sized to 50 and drawn at 0.8
 * opacity.
 */
package com.synenix.flutter_lele.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.synenix.flutter_lele.R;
import com.synenix.flutter_lele.mapview.HotPowerView;

public class HotPowerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_power);

        FrameLayout fl_test = findViewById(R.id.fl_test);
        HotPowerView view1 = new HotPowerView(HotPowerActivity.this);
        // The size is in dp; setHotPowerViewSize converts it to pixels and resizes the view's
        // inner container.
        view1.setHotPowerViewSize(50);
        view1.setViewAlpha(0.8f);
        fl_test.addView(view1);
    }
}
