/*
 * Callback for Notification broadcasts; params is null when sent without them.
 */
package com.synenix.flutter_esign.notifacation;

public interface NotificationReceiver {
    void onReceive(String action,Params params);
}
