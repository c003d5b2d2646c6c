package com.belbetra.activity;

import android.view.View;

import com.belbetra.utils.CldPackage;
import com.belbetra.view.CldToast;

/**
 * Keeps the activity so toasts can be shown from the click handler.
 */
class CldBaseActivity$3 implements View.OnClickListener {
public CldBaseActivity activity;
        CldBaseActivity$3(CldBaseActivity base) {
            activity = base;
        }

        @Override
        public void onClick(View v) {
            // All three permissions are checked even after one fails, so up to three toasts can
            // appear for one click.
            boolean permissionOK = CldPackage.checkPermission("android.permission.BLUETOOTH");
            if (!permissionOK) {
                CldToast.makeText(activity, "BLUETOOTH auth fail!", 3000).show();
            }
            permissionOK = CldPackage.checkPermission("android.permission.ACCESS_WIFI_STATE");
            if (!permissionOK) {
                CldToast.makeText( activity, "ACCESS_WIFI_STATE auth fail!", 3000).show();
            }
            permissionOK = CldPackage.checkPermission("android.permission.WRITE_SETTINGS");
            if (!permissionOK) {
                CldToast.makeText(activity, "WRITE_SETTINGS auth fail!", 3000).show();
            }
        }
    }
