package com.belbetra.activity;

import com.belbetra.log.CldLog;
import com.belbetra.net.CldResponse;

/**
 * Logs per-request traffic: bytes sent and received, elapsed ms and URL.
 */
class CldBaseActivity$2 implements CldResponse.ICldNetworkFlow {
        CldBaseActivity$2() {
        }

        @Override
        public void onResponse(long out, long in, long ms, String url) {
            CldLog.i("send:" + out + "," + "recv:" + in + ",ms:" +
                    ms + ",url:" + url);
        }
    }
