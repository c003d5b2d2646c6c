package com.belbetra.activity;

import android.view.View;

import com.belbetra.location.CldLocationOption;

/**
 * Restarts location with new options each click.
 */
class CldLocationActivity$3 implements View.OnClickListener {
        CldLocationActivity$3(CldLocationActivity base) {
            activity=base;
        }
public CldLocationActivity activity;
        @Override
        public void onClick(View v) {
            CldLocationActivity.getStatusView(activity).setText("");

            // A running client is stopped first, so the options set below take effect on a fresh
            // start.
            if (CldLocationActivity.getLocationClient(activity).isStarted()) {
                CldLocationActivity.getLocationClient(activity).stop();
            }

            CldLocationOption locOption = new CldLocationOption();
            locOption.setLocationMode(2);
            // 5 * 1000 = 5000.
            locOption.setNetworkScanSpan(5 * 1000);
            CldLocationActivity.getLocationClient(activity).setLocOption(locOption);
            CldLocationActivity.getLocationClient(activity).start();
        }
    }
