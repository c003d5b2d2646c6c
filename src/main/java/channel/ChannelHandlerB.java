package channel;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.synenix.flutter_lele.mapview.FlutterMapViewFactory;
import com.synenix.flutter_lele.unionpay.UnionPayViewFactory;
import com.synenix.flutter_lele.utils.Constants;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * Registers the app's own platform views: the map view and the secure password view. Both are
 * created with the activity given here.
 */
public class ChannelHandlerB implements FlutterPlugin {
    private final FlutterEngine flutterEngine;
    private final Activity activity;

    public ChannelHandlerB(FlutterEngine flutterEngine, Activity activity) {
        this.flutterEngine = flutterEngine;
        this.activity = activity;
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        binding.getPlatformViewRegistry().registerViewFactory(Constants.ViewType.mapView,
                new FlutterMapViewFactory(binding.getBinaryMessenger(), activity));
        binding.getPlatformViewRegistry().registerViewFactory(Constants.ViewType.unionPayView,
                new UnionPayViewFactory(binding.getBinaryMessenger(), activity));
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    }
}
