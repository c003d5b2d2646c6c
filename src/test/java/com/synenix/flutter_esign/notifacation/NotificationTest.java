package com.synenix.flutter_esign.notifacation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NotificationTest {

    @Test
    public void receiversGetNotificationsOnTheMainThreadUntilUnregistered() throws Exception {
        final List<String> got = new ArrayList<>();
        NotificationReceiver receiver = (action, params) -> got.add(action + (params == null ? "" : " " + params._str));
        Notification.registerReceiver(receiver);
        Notification.registerReceiver(receiver);
        Notification.sendNotification("a");
        Params params = Params.obtain();
        params._str = "x";
        Thread background = new Thread(() -> Notification.sendNotification("b", params));
        background.start();
        background.join();
        assertEquals(1, got.size());
        shadowOf(Looper.getMainLooper()).idle();
        Notification.unregisterReceiver(receiver);
        Notification.sendNotification("c");
        assertEquals("[a, b x]", got.toString());
    }
}
