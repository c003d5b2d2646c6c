// Stand-in for the Flutter engine (not served): the application class Flutter apps extend.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
