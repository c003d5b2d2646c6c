package com.belbetra.activity;

import android.view.View;

/**
 * Stop handler that also counts fast repeated clicks to switch logging on.
 */
class CldLocationActivity$4 implements View.OnClickListener {
        CldLocationActivity$4(CldLocationActivity base) {
            this.activity=base;
        }
        public CldLocationActivity activity;
        @Override
        public void onClick(View v) {
            CldLocationActivity.getStatusView(activity).setText("");

            
            long szClickTime = System.currentTimeMillis();

            // A click counts as a repeat if it comes within 500 of the previous one. The first
            // click ever (lastClickTime 0) and any slower click reset the count to 0.
            if ((0 != CldLocationActivity.getLastClickTime(activity))
                    && (System.currentTimeMillis() - CldLocationActivity.getLastClickTime(activity) < 500)) {
                CldLocationActivity.setClickCount(activity, CldLocationActivity.getClickCount(activity) + 1);

                // The count reaches 5 on the sixth click in a quick chain. Each further quick
                // click calls enableLog again.
                if (CldLocationActivity.getClickCount(activity) > 4) {
                    CldLocationActivity.getLocationClient(activity).enableLog(activity);
                }
            } else {
                CldLocationActivity.setClickCount(activity, 0);
            }

            CldLocationActivity.setLastClickTime(activity, szClickTime);

            // The client is stopped on every click, whatever the count.
            if (CldLocationActivity.getLocationClient(activity).isStarted()) {
                CldLocationActivity.getLocationClient(activity).stop();
            }
        }
    }
