package com.belbetra.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belbetra.log.CldLog;

/**
 * Logs every received action at error level.
 */
class CldBaseActivity$1 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            CldLog.e("action:" + action);
            // These checks are independent ifs. A single intent carries one action, so at most one
            // extra line is logged.
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                CldLog.e("action: ACTION_ACL_CONNECTED");
            }
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {

                CldLog.e("action: ACTION_ACL_DISCONNECTED");
            }
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                CldLog.e("action: ACTION_STATE_CHANGED");
            }
        }

    };
