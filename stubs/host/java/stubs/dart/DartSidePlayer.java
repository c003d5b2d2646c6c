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
//   permissions CODE RESULT PERMISSION...   answers a permission request (RESULT 0 granted, -1 denied)
//   wait MS                            lets background work and the main looper run
package stubs.dart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.synenix.flutter_lele.MainActivity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DartSidePlayer {
    private final PrintStream out = System.out;
    private final List<ActivityController<? extends Activity>> launched = new ArrayList<>();

    @Test
    public void play() throws Exception {
        String file = System.getProperty("play", "stubs/example.play");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(main);
        DartSide dart = new DartSide(main.get().getFlutterEngine());
        dart.listener = r -> out.println("  <- java: " + r);
        for (String raw : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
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
        }
        settle(200);
        reportStartedActivities();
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
                out.println("  reply: " + reply);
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
                DartSide.Reply reply = dart.invokeMethod(p[1], "listen", p.length > 2 ? json(p[2], false) : null, false);
                out.println("  reply: " + reply);
                break;
            }
            case "view": {
                String[] p = line.split("\\s+", 4);
                DartSide.Reply reply = dart.createView(p[1], Integer.parseInt(p[2]), p.length > 3 ? json(p[3], false) : null);
                out.println("  reply: " + reply);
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
                activity.onRequestPermissionsResult(Integer.parseInt(p[1]), permissions, results);
                break;
            }
            case "wait":
                settle(Long.parseLong(parts[1]));
                break;
            default:
                out.println("  !! unknown line");
        }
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
