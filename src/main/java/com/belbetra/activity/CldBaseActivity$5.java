package com.belbetra.activity;

import android.view.View;

import com.belbetra.log.CldLog;
import com.belbetra.net.CldFileBpDownloader;
import com.belbetra.net.TransferListener;

/**
 * Same download path as the previous handler, but every listener event is logged.
 */
class CldBaseActivity$5 implements View.OnClickListener {
        CldBaseActivity$5() {
        }

        @Override
        public void onClick(View v) {
            CldFileBpDownloader downer = new CldFileBpDownloader();
            String url = "http://download.vendor.example/data/3923j0s/data_3923j0s/data1.ndz";
            // Called on the same URL and directory just before the download starts. Its return
            // value is not used.
            downer.getBreakInfo(url, "/storage/emulated/0/NaviOne.CM/download");
            // The listener only logs. Success, failure, reconnect, cancel and progress all end up
            // in the log.
            downer.downloadAsync(url, "/storage/emulated/0/NaviOne.CM/download", new TransferListener() {
                @Override
                public void onSuccess(long totalSize, long elapseMs) {
                    CldLog.i("size: " + totalSize + ", elapseMs: " + elapseMs);
                }

                @Override
                public void onFailure(String error) {
                    CldLog.e(error);
                }

                @Override
                public void onConnecting(boolean bReconnect, String error) {
                    CldLog.i("bReconnect: " + bReconnect + ", " + error);
                }

                @Override
                public void onCancel() {
                    CldLog.w("onCancel!");
                }
                @Override
                public void updateProgress(long downed, long total, long rate) {
                    CldLog.i("down: " + downed + ", total: " + total + ", rate: " + rate);
                }
            });
        }
    }
