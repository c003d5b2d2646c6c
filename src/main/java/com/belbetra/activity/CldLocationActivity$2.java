package com.belbetra.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Sends a VIEW intent with a custom-scheme URI carrying start and destination pairs.
 */
class CldLocationActivity$2 implements View.OnClickListener {
        CldLocationActivity$2(CldLocationActivity base) {
            activity=base;
        }
public CldLocationActivity activity;
        @Override
        public void onClick(View v) {
            Uri uri = Uri.parse(
                    "navihy://www.vendor.example/?f=d&saddr=22.536039,114.021344&daddr=22.436039,114.521344&type=wgs84&hl=zh-cn");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // scheme.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app handles the scheme; nothing to open.
            }
        }
    }
