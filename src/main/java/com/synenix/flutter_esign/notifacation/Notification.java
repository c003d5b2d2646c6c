/*
 * Broadcasts string actions to registered receivers across the process, delivering them on the
 * Android main thread. Static methods route to a singleton that holds a synchronized receiver
 * list. Each send snapshots that list, then runs the delivery at once if already on the main
 * thread, or otherwise posts it to a main-looper Handler.
 */
package com.synenix.flutter_esign.notifacation;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Notification {

    private final List<NotificationReceiver> mReceivers = new ArrayList<>();

    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static class NotificationHolder {
        /**
         * Initialization-on-demand holder: the JVM creates the instance only when getInstance
         * first touches this class, and class initialization makes that creation thread-safe.
         */
        public static final Notification sInstance = new Notification();

        private NotificationHolder() {
        }
    }

    private void addReceiver(NotificationReceiver receiver) {
        synchronized (mReceivers) {
            // Duplicates are ignored, so a receiver registered twice is still called once per
            // send.
            if (!mReceivers.contains(receiver)) {
                mReceivers.add(receiver);
            }
        }
    }

    private void postNotification(String action, Params params) {
        NotificationReceiver[] array;
        synchronized (mReceivers) {
            // Copying under the lock lets receivers register or unregister during delivery without
            // a ConcurrentModificationException. A receiver added after the snapshot misses this
            // send.
            array = mReceivers.toArray(new NotificationReceiver[0]);
        }
        IRun iRun = new IRun(array, action, params);
        // On the main thread, receivers run synchronously before sendNotification returns. From
        // other threads, delivery is asynchronous.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            iRun.run();
        } else {
            mHandler.post(iRun);
        }
    }

    private void removeReceiver(NotificationReceiver receiver) {
        synchronized (mReceivers) {
            mReceivers.remove(receiver);
        }
    }

    public static void sendNotification(String action) {
        sendNotification(action, null);
    }

    public static void sendNotification(String action, Params params) {
        getInstance().postNotification(action, params);
    }

    private static Notification getInstance() {
        return Notification.NotificationHolder.sInstance;
    }

    public static void registerReceiver(NotificationReceiver receiver) {
        getInstance().addReceiver(receiver);
    }

    public static void unregisterReceiver(NotificationReceiver receiver) {
        getInstance().removeReceiver(receiver);
    }

    public static class IRun implements Runnable {

        public IRun(NotificationReceiver[] array, String action, Params params) {
            this.array = array;
            this.action = action;
            this.params = params;
        }

        public NotificationReceiver[] array;
        public String action;
        public Params params;

        @Override
        public void run() {
            NotificationReceiver[] tmpArr = this.array;
            String tmpAction = this.action;
            Params tmpParams = this.params;
            for (NotificationReceiver receiver : tmpArr) {
                receiver.onReceive(tmpAction, tmpParams);
            }

        }
    }
}
