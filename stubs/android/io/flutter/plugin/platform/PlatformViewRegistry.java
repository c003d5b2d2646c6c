// Stand-in for the Flutter engine (not served).
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    /** False when a factory is already registered under that view type. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
