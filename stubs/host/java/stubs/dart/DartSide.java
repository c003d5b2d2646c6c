// Stand-in for the Dart side of the app (its code is not in this repository): calls the Java
// side's channels as the Dart code would, and records what the Java side sends to it.
package stubs.dart;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.JSONMessageCodec;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.plugin.platform.PlatformViewsController;

public class DartSide {
    /** What the Java side sent: a channel and a decoded method call or message. */
    public static final class Received {
        public final String channel;
        public final String method;
        public final Object value;

        Received(String channel, String method, Object value) {
            this.channel = channel;
            this.method = method;
            this.value = value;
        }

        @Override
        public String toString() {
            return method != null ? channel + " " + method + " " + value : channel + " " + value;
        }
    }

    /** A reply to a method call: a result, an error, or not implemented. */
    public static final class Reply {
        public Object result;
        public String errorCode;
        public String errorMessage;
        public boolean notImplemented;
        public boolean answered;

        @Override
        public String toString() {
            if (!answered) {
                return "(no reply yet)";
            }
            if (notImplemented) {
                return "not implemented";
            }
            return errorCode != null ? "error " + errorCode + ": " + errorMessage : "success " + result;
        }
    }

    private final DartExecutor executor;
    public final List<Received> received = new ArrayList<>();
    /** Event channels listened to: what comes on them is an event, in a standard envelope. */
    private final List<String> streams = new ArrayList<>();
    public Listener listener;

    public interface Listener {
        void onReceived(Received received);
    }

    public DartSide(FlutterEngine engine) {
        executor = engine.getDartExecutor();
        executor.setDartSide(this::onJavaMessage);
    }

    public Reply invokeMethod(String channel, String method, Object arguments, boolean json) {
        final MethodCodec codec = json ? JSONMethodCodec.INSTANCE : StandardMethodCodec.INSTANCE;
        final Reply reply = new Reply();
        if ("listen".equals(method)) {
            streams.add(channel);
        }
        executor.dispatchFromDart(channel, codec.encodeMethodCall(new MethodCall(method, arguments)), answer -> {
            reply.answered = true;
            if (answer == null) {
                reply.notImplemented = true;
                return;
            }
            try {
                reply.result = codec.decodeEnvelope(answer);
            } catch (FlutterException e) {
                reply.errorCode = e.code;
                reply.errorMessage = e.getMessage();
            }
        });
        return reply;
    }

    public Object[] sendMessage(String channel, Object message, boolean json) {
        final MessageCodec<Object> codec = json ? JSONMessageCodec.INSTANCE : StandardMessageCodec.INSTANCE;
        final Object[] reply = new Object[1];
        executor.dispatchFromDart(channel, codec.encodeMessage(message), answer -> reply[0] = codec.decodeMessage(answer));
        return reply;
    }

    /** Creates a platform view as the Dart side's AndroidView does; creation arguments go in the standard codec. */
    public Reply createView(String viewType, int id, Object creationArguments) {
        Map<String, Object> args = new HashMap<>();
        args.put("id", id);
        args.put("viewType", viewType);
        if (creationArguments != null) {
            ByteBuffer params = StandardMessageCodec.INSTANCE.encodeMessage(creationArguments);
            byte[] bytes = new byte[params.rewind().remaining()];
            params.get(bytes);
            args.put("params", bytes);
        }
        return invokeMethod(PlatformViewsController.CHANNEL, "create", args, false);
    }

    private void onJavaMessage(String channel, ByteBuffer message, io.flutter.plugin.common.BinaryMessenger.BinaryReply reply) {
        Received r = streams.contains(channel) && message != null
                ? new Received(channel, null, StandardMethodCodec.INSTANCE.decodeEnvelope(message))
                : decode(channel, message);
        received.add(r);
        if (listener != null) {
            listener.onReceived(r);
        }
        reply.reply(null);
    }

    /** The Dart side knows each channel's codec; here the message itself tells which one it is. */
    private static Received decode(String channel, ByteBuffer message) {
        if (message == null) {
            return new Received(channel, null, null);
        }
        try {
            MethodCall call = JSONMethodCodec.INSTANCE.decodeMethodCall(message);
            return new Received(channel, call.method, call.arguments);
        } catch (RuntimeException notJsonCall) {
            // next codec
        }
        try {
            MethodCall call = StandardMethodCodec.INSTANCE.decodeMethodCall(message);
            return new Received(channel, call.method, call.arguments);
        } catch (RuntimeException notStandardCall) {
            // next codec
        }
        try {
            return new Received(channel, null, StandardMessageCodec.INSTANCE.decodeMessage(message));
        } catch (RuntimeException notStandard) {
            return new Received(channel, null, JSONMessageCodec.INSTANCE.decodeMessage(message));
        }
    }

    /**
     * A tap on the view at X,Y (its own coordinates): finger down, then up 50 ms later, with 400 ms of
     * the app's clock before (so a map takes it for no double tap) and after (a map's single-tap delay).
     */
    public static void tap(View view, float x, float y) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * JSON text as the standard codec's values: maps, lists, Integer or Long, Double, String, Boolean,
     * and bytes (Uint8List) for a string "base64:DATA".
     */
    public static Object fromJson(Object json) {
        if (json == null || json == JSONObject.NULL) {
            return null;
        } else if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) json).opt(key)));
            }
            return map;
        } else if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(fromJson(((JSONArray) json).opt(i)));
            }
            return list;
        } else if (json instanceof Long && (Long) json == ((Long) json).intValue()) {
            return ((Long) json).intValue();
        } else if (json instanceof String && ((String) json).startsWith("base64:")) {
            return java.util.Base64.getDecoder().decode(((String) json).substring(7));
        }
        return json;
    }
}
