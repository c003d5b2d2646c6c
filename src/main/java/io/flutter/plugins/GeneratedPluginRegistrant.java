package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's plugin registrant, as the Flutter tool generates it from the pub plugins the app uses:
 * FlutterActivity.configureFlutterEngine calls registerWith.
 */
public final class GeneratedPluginRegistrant {
  private static final String TAG = "GeneratedPluginRegistrant";

  public static void registerWith(FlutterEngine flutterEngine) {
    try {
      flutterEngine.getPlugins().add(new com.synenix.cldmap_flutter_map.CldmapFlutterMapPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin cldmap_flutter_map, com.synenix.cldmap_flutter_map.CldmapFlutterMapPlugin", e);
    }
  }
}
