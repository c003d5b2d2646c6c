package com.belbetra.activity;

import android.content.Intent;
import android.view.View;

/**
 * Holds the activity because the click handler needs a Context to start another activity.
 */
class CldBaseActivity$6 implements View.OnClickListener {
public CldBaseActivity activity;
        CldBaseActivity$6(CldBaseActivity base) {
            this.activity=base;
        }

        @Override
        public void onClick(View v) {
            // Explicit intent, so only CldLocationActivity can receive it.
            Intent intent = new Intent(activity,CldLocationActivity.class);
            activity.startActivity(intent);
        }
    }
