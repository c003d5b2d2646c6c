package com.synenix.flutter_lele.wlhy_sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.synenix.flutter_lele.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubs.dart.DartSide;

@RunWith(RobolectricTestRunner.class)
public class WlhySendMonitorServiceTest {

    @Test
    public void serviceSendsEveryIntervalAndStopsWithTheService() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartSide dart = new DartSide(activity.getFlutterEngine());
        Map<String, Object> codes = new HashMap<>();
        codes.put("appSecurity", "sec");
        codes.put("enterpriseSenderCode", "code");
        dart.invokeMethod(ShippingNotPlugin.CHANNEL, "init_sdk", null, true);
        dart.invokeMethod(ShippingNotPlugin.CHANNEL, "update_channel", codes, true);
        VehicleInfoModel model = new VehicleInfoModel();
        ShippingNoteInfo note = new ShippingNoteInfo();
        note.setInterval(60000);
        model.setShippingNoteInfos(Collections.singletonList(note));
        model.setInterval(60000);
        WlhySdkShippingInfoSPUtil.setShippingInfo(model);

        WlhySendMonitorService.start(activity, true);
        ServiceController<WlhySendMonitorService> service = Robolectric.buildService(WlhySendMonitorService.class,
                shadowOf(activity.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // The first send is refused until authenticated: the service authenticates and sends again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(dart, "send_operation"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(2, count(dart, "send_operation"));
        service.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(2, count(dart, "send_operation"));
    }

    private static long count(DartSide dart, String method) {
        return dart.received.stream().filter(r -> method.equals(r.method)).count();
    }
}
