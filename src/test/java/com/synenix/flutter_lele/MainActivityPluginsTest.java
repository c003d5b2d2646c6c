package com.synenix.flutter_lele;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.synenix.flutter_lele.wlhy_sdk.WlhySdkReportResultsChannel;
import com.synenix.flutter_lele.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.dart.DartSide;

/**
 * The plugins MainActivity registers, each called from the Dart side as the app's Dart code would.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPluginsTest {
    private static final String WLHY = "com.synenix.wlhy_sdk/plugin";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DartSide dart;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        dart = new DartSide(activity.getFlutterEngine());
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private Map<String, Object> model(long interval) {
        return map("model", map("vehicleNumber", "A12345", "driverName", "Li", "remark", "r", "interval", interval,
                "shippingNoteInfos", Arrays.asList(map("shippingNoteNumber", "N1", "interval", 120000),
                        map("shippingNoteNumber", "N2", "interval", 120000))));
    }

    /** What the Java side sent on a channel: method names, or "method value" when withValues. */
    private List<String> sent(String channel, boolean withValues) {
        List<String> list = new ArrayList<>();
        for (DartSide.Received r : dart.received) {
            if (r.channel.equals(channel)) {
                list.add(withValues ? r.method + " " + r.value : r.method);
            }
        }
        return list;
    }

    private long count(String channel, String text) {
        return sent(channel, true).stream().filter(s -> s.contains(text)).count();
    }

    @Test
    public void freightStartSendsEveryIntervalUntilPause() {
        assertEquals(true, dart.invokeMethod(WLHY, "init_sdk", null, true).result);
        dart.invokeMethod(WLHY, "update_channel", map("appSecurity", "sec", "enterpriseSenderCode", "code"), true);
        assertEquals(true, dart.invokeMethod(WLHY, "start", model(0), true).result);
        // The interval of the first note the platform answers with becomes the send interval.
        assertEquals(1, count(WLHY, "send_interval 120000"));
        assertEquals(1, count(WLHY, "-start上报成功"));
        assertEquals(1, count(WLHY, "\"currentSdkState\":\"start\""));

        // An interval of 60 s or less becomes 180 s; the first send goes at once.
        assertEquals(true, dart.invokeMethod(WLHY, "send", model(30000), true).result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(WLHY, "send_operation"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(179));
        assertEquals(1, count(WLHY, "send_operation"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, count(WLHY, "send_operation"));

        // Pause ends the loop; restart authenticates again; stop ends the shipment.
        assertEquals(true, dart.invokeMethod(WLHY, "pause", model(0), true).result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(2, count(WLHY, "send_operation"));
        assertEquals(true, dart.invokeMethod(WLHY, "restart", model(0), true).result);
        assertEquals(1, count(WLHY, "-restart上报成功"));
        assertEquals(true, dart.invokeMethod(WLHY, "stop", model(0), true).result);
        assertEquals(1, count(WLHY, "-stop上报成功"));
    }

    @Test
    public void freightStartWithEmptyCodeIsRefusedAtAuth() {
        dart.invokeMethod(WLHY, "init_sdk", null, true);
        assertEquals(true, dart.invokeMethod(WLHY, "update_channel", map("appSecurity", "sec", "enterpriseSenderCode", ""), true).result);
        assertEquals(true, dart.invokeMethod(WLHY, "start", model(0), true).result);
        assertEquals(1, count(WLHY, "-start-auth上报错误"));
        assertEquals(0, count(WLHY, "-start上报成功"));
    }

    @Test
    public void freightSendRefusedForAuthReauthenticatesOnceAndStops() {
        dart.invokeMethod(WLHY, "init_sdk", null, true);
        dart.invokeMethod(WLHY, "update_channel", map("appSecurity", "", "enterpriseSenderCode", ""), true);
        dart.invokeMethod(WLHY, "send", model(300000), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        // 888888 stops the loop and authenticates again; that fails, so the loop stays stopped.
        assertEquals(1, count(WLHY, "错误码：888888"));
        assertEquals(1, count(WLHY, "-send-auth上报错误"));
        assertEquals(0, count(WLHY, "send_operation"));
    }

    @Test
    public void freightLoopEndsWithTheActivityAndTheNextOneGetsTheReports() {
        dart.invokeMethod(WLHY, "init_sdk", null, true);
        dart.invokeMethod(WLHY, "update_channel", map("appSecurity", "sec", "enterpriseSenderCode", "code"), true);
        dart.invokeMethod(WLHY, "send", model(300000), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(WLHY, "send_operation"));
        controller.pause().stop().destroy();
        // The app is opened again: a new activity with its own engine, whose Dart side starts no loop.
        dart = new DartSide(Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        assertEquals(0, count(WLHY, "send_operation"));
        dart.invokeMethod(WLHY, "start", model(0), true);
        assertEquals(1, count(WlhySdkReportResultsChannel.CHANNEL, "-start上报成功"));
    }

    @Test
    public void freightBadModelAnswersFalse() {
        assertEquals(false, dart.invokeMethod(WLHY, "pause", map("model", "not json"), true).result);
        assertEquals(false, dart.invokeMethod(WLHY, "unknown", null, true).result);
    }

    @Test
    public void weChatLoginWithoutWeChatAsksToInstallIt() {
        DartSide.Reply reply = dart.invokeMethod("com.synenix.wechat/plugin", "getWeChatCode", null, true);
        assertFalse(reply.answered);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatEntryHandsTheAuthCodeToDart() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code-1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // WeChat's answer as its SDK checks it: token, sender, and the checksum of the message.
        String content = "weixin://sendresp", sender = "com.tencent.mm";
        Intent intent = new Intent(activity, WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.VERSION.SDK_INT)
                .putExtra("_mmessage_appPackage", sender)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.VERSION.SDK_INT, sender))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("send_code code-1"), sent("com.synenix.wechat/plugin", true));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatRefreshReceiverLivesWithTheActivity() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(refresh));
        activity.sendBroadcast(refresh);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("BroadcastReceiver->").stream().anyMatch(l -> l.msg.equals("微信启动广播")));
        controller.pause().stop().destroy();
        assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(refresh));
    }

    @Test
    public void permissionRequestAnswersWithTheResult() {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        DartSide.Reply reply = dart.invokeMethod("com.synenix.permission/plugin", "requestPermissions",
                map("permissions", Arrays.asList(permissions)), false);
        assertFalse(reply.answered);
        assertEquals(permissions[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(map(permissions[0], true), reply.result);
    }

    @Test
    public void permissionRequestMadeWhileOneWaitsLeavesTheFirstItsAnswer() {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        DartSide.Reply first = dart.invokeMethod("com.synenix.permission/plugin", "requestPermissions",
                map("permissions", Arrays.asList(permissions)), false);
        DartSide.Reply second = dart.invokeMethod("com.synenix.permission/plugin", "requestPermissions",
                map("permissions", Arrays.asList(Manifest.permission.CAMERA)), false);
        assertEquals(map(), second.result);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(map(permissions[0], true), first.result);
    }

    @Test
    public void shareOpensTheShareSheetAndAnswersOnItsResult() {
        DartSide.Reply reply = dart.invokeMethod("com.synenix.share/plugin", "share", map("text", "hello"), false);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(reply.answered);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(true, reply.result);
    }

    @Test
    public void shareAskedForWhileOneWaitsLeavesTheFirstItsAnswer() {
        DartSide.Reply first = dart.invokeMethod("com.synenix.share/plugin", "share", map("text", "hello"), false);
        DartSide.Reply second = dart.invokeMethod("com.synenix.share/plugin", "share", map("text", "again"), false);
        assertEquals(false, second.result);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(true, first.result);
    }

    @Test
    public void shareOfAFileWithStorageRefusedAnswersFalse() {
        DartSide.Reply reply = dart.invokeMethod("com.synenix.share/plugin", "share", map("filePath", "/sdcard/a.png"), false);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(false, reply.result);
    }

    @Test
    public void shareOfAFileWithStorageGrantedOpensTheShareSheetWithAContentUri() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        java.io.File file = new java.io.File(activity.getFilesDir(), "a.png");
        file.createNewFile();
        DartSide.Reply reply = dart.invokeMethod("com.synenix.share/plugin", "share", map("filePath", file.getPath()), false);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        android.net.Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(true, reply.result);
    }
}
