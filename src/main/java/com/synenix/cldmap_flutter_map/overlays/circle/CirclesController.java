package com.synenix.cldmap_flutter_map.overlays.circle;

import android.content.Context;

import com.belbetra.mapapi.map.CldMap;
import com.belbetra.nv.map.overlay.impl.MapCircle;
import com.synenix.cldmap_flutter_map.overlays.OverlayListController;
import com.synenix.cldmap_flutter_map.utils.Const;

import io.flutter.plugin.common.MethodChannel;

/**
 * The circles of one map view, on circles#update.
 */
public class CirclesController extends OverlayListController<CircleController> {

    public CirclesController(Context context, MethodChannel methodChannel, CldMap amap) {
        super(context, methodChannel, amap, "circle");
    }

    @Override
    public String[] getRegisterMethodIdArray() {
        return Const.METHOD_ID_LIST_FOR_CIRCLE;
    }

    @Override
    protected CircleController addToMap(Object options) {
        CircleOptionsBuilder builder = new CircleOptionsBuilder();
        CircleUtil.interpretCircleOptions(options, builder);
        return new CircleController((MapCircle) amap.addOverlay(builder.build()));
    }

    @Override
    protected void changeOnMap(Object options, CircleController controller) {
        CircleUtil.interpretCircleOptions(options, controller);
    }

    @Override
    protected String overlayId(CircleController controller) {
        return controller.getCircleId();
    }

    @Override
    protected void removeFromMap(CircleController controller) {
        controller.remove(amap);
    }
}
