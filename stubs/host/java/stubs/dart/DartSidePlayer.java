// The program's start under Robolectric (the Android host): runs LeLeApplication and MainActivity,
// then plays a file of Dart-side lines (-Dplay=FILE), printing every reply, every call or message
// the Java side sends back, and every activity started (which it then launches).
//
// Lines ('#' starts a comment):
//   call CHANNEL METHOD [JSON]         method call, standard codec
//   calljson CHANNEL METHOD [JSON]     method call, JSON codec
//   message CHANNEL JSON               message, standard codec
//   messagejson CHANNEL JSON           message, JSON codec
//   listen CHANNEL [JSON]              opens an event channel
//   view VIEWTYPE ID [JSON]            creates a platform view with creation arguments
//   permissions CODE RESULT PERMISSION...   answers the permission request (RESULT 0 granted, -1 denied)
//   result CODE RESULT                 answers MainActivity's activity request CODE with RESULT
//   type VIEWID TEXT                   types TEXT into the first text field of platform view VIEWID
//   tap VIEWID X Y                     taps platform view VIEWID at screen point X,Y (finger down, then
//                                      up 50 ms later), with 400 ms of the app's clock before (so the map
//                                      takes it for no double tap) and after (the map's single-tap delay)
//   fix LAT LNG                        the device's GPS reports a position (accuracy 5 m)
//   overlays                           prints the overlays on the map: kind, position (lat,lng), hidden
//   wechat-auth CODE                   the WeChat app answers a login with CODE (WXEntryActivity)
//   wait MS                            lets background work run, then MS of the app's clock pass
//   engine                             starts the map engine as the SDK's init does once the key check
//                                      has passed (the manifest holds no key, so initSDK stops before it)
// In JSON arguments a string "base64:DATA" stands for bytes (a Uint8List, e.g. a marker icon's PNG).
// A reply that comes later than its line is printed when it arrives. The loopback stand-in of the
// maker's servers (stubs.server.OnlineServer) runs for the whole play.
package stubs.dart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.impl.CldCustomMarkManager;
import com.synenix.flutter_lele.MainActivity;
import com.synenix.flutter_lele.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.OnlineServer;

@RunWith(RobolectricTestRunner.class)
public class DartSidePlayer {
    private final PrintStream out = System.out;
    private final List<ActivityController<? extends Activity>> launched = new ArrayList<>();
    private final List<Object[]> pending = new ArrayList<>();
    private int lineNumber;

    @Test
    public void play() throws Exception {
        String file = System.getProperty("play", "stubs/play/example.play");
        OnlineServer.start();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(main);
        DartSide dart = new DartSide(main.get().getFlutterEngine());
        dart.listener = r -> out.println("  <- java: " + r);
        for (String raw : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            lineNumber++;
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            try {
                play(main.get(), dart, line);
            } catch (Exception e) {
                out.println("  !! " + e);
            }
            settle(50);
            reportStartedActivities();
            reportLateReplies();
        }
        settle(200);
        reportStartedActivities();
        reportLateReplies();
    }

    private void print(DartSide.Reply reply) {
        out.println("  reply: " + reply);
        if (!reply.answered) {
            pending.add(new Object[] {lineNumber, reply});
        }
    }

    private void reportLateReplies() {
        for (Iterator<Object[]> it = pending.iterator(); it.hasNext(); ) {
            Object[] p = it.next();
            if (((DartSide.Reply) p[1]).answered) {
                out.println("  late reply to line " + p[0] + ": " + p[1]);
                it.remove();
            }
        }
    }

    private void play(MainActivity activity, DartSide dart, String line) throws Exception {
        String[] parts = line.split("\\s+", 4);
        switch (parts[0]) {
            case "call":
            case "calljson": {
                boolean json = parts[0].equals("calljson");
                Object args = parts.length > 3 ? json(parts[3], json) : null;
                DartSide.Reply reply = dart.invokeMethod(parts[1], parts[2], args, json);
                settle(50);
                print(reply);
                break;
            }
            case "message":
            case "messagejson": {
                boolean json = parts[0].equals("messagejson");
                String[] p = line.split("\\s+", 3);
                Object[] reply = dart.sendMessage(p[1], json(p[2], json), json);
                out.println("  reply: " + reply[0]);
                break;
            }
            case "listen": {
                String[] p = line.split("\\s+", 3);
                print(dart.invokeMethod(p[1], "listen", p.length > 2 ? json(p[2], false) : null, false));
                break;
            }
            case "view": {
                String[] p = line.split("\\s+", 4);
                print(dart.createView(p[1], Integer.parseInt(p[2]), p.length > 3 ? json(p[3], false) : null));
                break;
            }
            case "permissions": {
                String[] p = line.split("\\s+");
                String[] permissions = new String[p.length - 3];
                int[] results = new int[permissions.length];
                for (int i = 0; i < permissions.length; i++) {
                    permissions[i] = p[i + 3];
                    results[i] = Integer.parseInt(p[2]);
                    if (results[i] == 0) {
                        shadowOf(activity.getApplication()).grantPermissions(permissions[i]);
                    }
                }
                // As Android does: the activity's request is over before the result is handed on.
                Field current = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
                current.setAccessible(true);
                current.setBoolean(activity, false);
                activity.onRequestPermissionsResult(Integer.parseInt(p[1]), permissions, results);
                break;
            }
            case "result":
                activity.onActivityResult(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), null);
                break;
            case "type": {
                String[] p = line.split("\\s+", 3);
                EditText field = firstEditText(activity.getFlutterEngine().getPlatformViewsController()
                        .getPlatformViewById(Integer.parseInt(p[1])).getView());
                field.append(p[2]);
                out.println("  typed into " + field.getClass().getName());
                break;
            }
            case "tap": {
                View view = activity.getFlutterEngine().getPlatformViewsController()
                        .getPlatformViewById(Integer.parseInt(parts[1])).getView();
                int[] at = new int[2];
                view.getLocationOnScreen(at);
                float x = Float.parseFloat(parts[2]) - at[0], y = Float.parseFloat(parts[3]) - at[1];
                out.println("  tapping " + view.getClass().getName() + " (" + view.getWidth() + "x" + view.getHeight()
                        + " at " + at[0] + "," + at[1] + " on screen)");
                DartSide.tap(view, x, y);
                break;
            }
            case "fix": {
                LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(parts[1]));
                fix.setLongitude(Double.parseDouble(parts[2]));
                fix.setAccuracy(5f);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
                shadowOf(lm).simulateLocation(fix);
                break;
            }
            case "overlays":
                for (Overlay o : CldCustomMarkManager.getInstatnce().getOverlayListCustom()) {
                    LatLng at = o.getPosition() == null ? null : CldCoordUtil.cldToGCJ(o.getPosition());
                    out.println(String.format("  overlay %s at %s%s", o.getClass().getSimpleName(),
                            at == null ? "-" : String.format("%.5f,%.5f", at.latitude, at.longitude), o.isVisible() ? "" : " (hidden)"));
                }
                break;
            case "wechat-auth":
                weChatAnswers(activity, parts[1]);
                break;
            case "engine": {
                File appDir = new File(activity.getFilesDir(), "navione");
                OnlineServer.configure(appDir.getAbsolutePath());
                com.belbetra.navisdk.NaviEngineFixture.start(activity, appDir);
                out.println("  engine started");
                break;
            }
            case "wait":
                settle(Math.min(Long.parseLong(parts[1]), 2000));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(parts[1])));
                break;
            default:
                out.println("  !! unknown line");
        }
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The WeChat app's answer to a login request, as its SDK checks it, delivered to WXEntryActivity. */
    private void weChatAnswers(Activity activity, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp", sender = "com.tencent.mm";
        Intent intent = new Intent(activity, WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.VERSION.SDK_INT)
                .putExtra("_mmessage_appPackage", sender)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.VERSION.SDK_INT, sender))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH);
        launched.add(Robolectric.buildActivity(WXEntryActivity.class, intent).setup());
        out.println("  activity started: " + intent.getComponent());
    }

    private static Object json(String text, boolean keepJson) throws Exception {
        Object value = new JSONTokener(text).nextValue();
        return keepJson ? value : DartSide.fromJson(value);
    }

    /** Lets background threads work and runs what they posted to the main looper. */
    private static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void reportStartedActivities() throws Exception {
        for (int i = 0; i < launched.size(); i++) {
            Intent intent;
            while ((intent = shadowOf(launched.get(i).get()).getNextStartedActivity()) != null) {
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                    out.println("  permission request: " + (names == null ? "[]" : String.join(" ", names)));
                    continue;
                }
                out.println("  activity started: " + intent.getComponent() + " " + intent.getExtras());
                if (intent.getComponent() != null) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                    try {
                        launched.add(Robolectric.buildActivity(type, intent).setup());
                    } catch (RuntimeException e) {
                        out.println("  !! launching it: " + e);
                    }
                }
            }
        }
    }
}
