package share;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import permissioncheck.PermissionCheck;
import permissionrequest.PermissionRequester;

/**
 * Shares through the system share sheet. "share" {text, title, filePath} answers when MainActivity
 * hands on the activity result: true for RESULT_OK. A file needs the storage permission first;
 * the share goes on when it is granted and answers false when it is refused. A share asked for while
 * another is waiting answers false at once.
 */
public class ShareChannelPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "com.synenix.share/plugin";
    public static final int REQUEST_CODE_SHARE = 10201;
    public static final int REQUEST_CODE_STORAGE = 10202;
    private final Activity activity;
    private MethodChannel channel;
    private MethodCall pendingCall;
    private MethodChannel.Result pendingResult;

    public ShareChannelPlugin(Activity activity) {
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
        if (!call.method.equals("share")) {
            result.notImplemented();
            return;
        }
        if (pendingResult != null) {
            result.success(false);
            return;
        }
        pendingCall = call;
        pendingResult = result;
        if (call.argument("filePath") != null && PermissionCheck.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionRequester.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
            return;
        }
        share(call);
    }

    private void share(MethodCall call) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String filePath = call.argument("filePath");
        if (filePath != null) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(filePath)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        String text = call.argument("text");
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        String title = call.argument("title");
        activity.startActivityForResult(Intent.createChooser(intent, title), REQUEST_CODE_SHARE);
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SHARE || pendingResult == null) {
            return;
        }
        MethodChannel.Result result = pendingResult;
        pendingCall = null;
        pendingResult = null;
        result.success(resultCode == Activity.RESULT_OK);
    }

    public void handlePermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_STORAGE || pendingResult == null) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            share(pendingCall);
            return;
        }
        MethodChannel.Result result = pendingResult;
        pendingCall = null;
        pendingResult = null;
        result.success(false);
    }
}
