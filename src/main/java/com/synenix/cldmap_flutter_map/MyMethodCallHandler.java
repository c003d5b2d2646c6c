/*
 * Contract for a handler that runs method calls and lists the method ids it registers for.
 */
package com.synenix.cldmap_flutter_map;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public interface MyMethodCallHandler {
    void doMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result);
    String[] getRegisterMethodIdArray();
}
