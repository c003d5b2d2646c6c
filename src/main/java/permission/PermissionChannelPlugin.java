package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import permissioncheck.PermissionCheck;
import permissionrequest.PermissionRequester;

/**
 * Runtime permissions for Dart. "checkPermissions" {permissions: [..]} answers at once and
 * "requestPermissions" {permissions: [..]} answers when MainActivity hands on the result; both
 * answer a map of permission to granted.
 */
public class PermissionChannelPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "com.synenix.permission/plugin";
    public static final int REQUEST_CODE_PERMISSION = 10101;
    private final Activity activity;
    private MethodChannel channel;
    /**
     * The request waiting for its answer. Android takes one request at a time and answers one made
     * meanwhile at once with nothing granted, so such a request gets an empty map here.
     */
    private MethodChannel.Result pendingResult;

    public PermissionChannelPlugin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        List<String> permissions = call.argument("permissions");
        if (permissions == null) {
            result.error("NO_PERMISSIONS", "permissions missing", null);
            return;
        }
        String[] names = permissions.toArray(new String[0]);
        if (call.method.equals("checkPermissions")) {
            int[] grantResults = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                grantResults[i] = PermissionCheck.checkSelfPermission(activity, names[i]);
            }
            result.success(toMap(names, grantResults));
        } else if (call.method.equals("requestPermissions")) {
            if (pendingResult != null) {
                result.success(toMap(new String[0], new int[0]));
                return;
            }
            pendingResult = result;
            PermissionRequester.requestPermissions(activity, names, REQUEST_CODE_PERMISSION);
        } else {
            result.notImplemented();
        }
    }

    /**
     * Answers the waiting request; results of other request codes are not this plugin's.
     */
    public void handlePermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSION || pendingResult == null) {
            return;
        }
        MethodChannel.Result result = pendingResult;
        pendingResult = null;
        result.success(toMap(permissions, grantResults));
    }

    private static Map<String, Boolean> toMap(String[] permissions, int[] grantResults) {
        Map<String, Boolean> map = new HashMap<>();
        for (int i = 0; i < permissions.length; i++) {
            map.put(permissions[i], i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        return map;
    }
}
