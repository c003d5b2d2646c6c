package com.belbetra.activity;

import android.view.View;

import com.belbetra.net.CldFileBpDownloader;

/**
 * Starts an asynchronous download of a fixed archive into a fixed directory.
 */
class CldBaseActivity$4 implements View.OnClickListener {
        CldBaseActivity$4() {
        }

        @Override
        public void onClick(View v) {
            CldFileBpDownloader downer = new CldFileBpDownloader();
            // No listener is passed, so this handler gets no result.
            downer.downloadAsync("http://testdown.vendor.example/testdown1/app/oem/201606/3615_C7M11.zip", "/storage/emulated/0/NaviOne.CM/download", null);
        }
    }
