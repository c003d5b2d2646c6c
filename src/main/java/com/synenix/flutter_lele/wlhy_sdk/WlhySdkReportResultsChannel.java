/*
 * Wraps a JSON BasicMessageChannel that pushes plain result strings to Dart. register must be
 * called with an engine binding before postStateResult, which sends nothing while the channel is
 * unset.
 */
package com.synenix.flutter_lele.wlhy_sdk;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.JSONMessageCodec;

public class WlhySdkReportResultsChannel {
    public static final String CHANNEL = "com.synenix.wlhy.report.result/channel";
    private BasicMessageChannel channel;


    public void register(FlutterPlugin.FlutterPluginBinding binding) {
        channel = new BasicMessageChannel(
                binding.getBinaryMessenger()
                , CHANNEL, JSONMessageCodec.INSTANCE);
    }

    public void postStateResult(String info) {
        if (channel != null) {
            channel.send(info);
        }
    }
}
