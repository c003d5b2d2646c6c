/*
 * Application class that adds nothing beyond FlutterApplication's own startup.
 */
package com.synenix.flutter_lele;

import io.flutter.app.FlutterApplication;

public class LeLeApplication extends FlutterApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
