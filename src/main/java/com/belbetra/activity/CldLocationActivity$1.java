package com.belbetra.activity;

import android.view.View;

import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;
import com.belbetra.utils.CldTask;

/**
 * Runs the GET on a CldTask worker. Android throws NetworkOnMainThreadException if the network is
 * used from the UI thread.
 */
class CldLocationActivity$1 implements View.OnClickListener {
        CldLocationActivity$1() {
        }

        @Override
        public void onClick(View v) {
            CldTask.execute(new Runnable() {
                @Override
                public void run() {
                    CldLog.e("add");
                    String res = CldHttpClient
                            .get("http://navi1.vendor.example/navi2/cgi/vds.ums?&id=3916238&t=24&dist=0&userid=0&duid=893652360&version=4&scode=YOUR_SCODE");
                    // The response is logged at error level only, to make it easy to find.
                    CldLog.e(res);
                }
            });
        }
    }
