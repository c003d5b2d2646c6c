/*
 * Thin view-bound adapter that converts between world and window coordinates by forwarding each
 * call to the HPMapView it was built with. Results are written into the caller's output objects,
 * and the int return codes pass through unchanged.
 */
package hmi.mapctrls;

import hmi.packages.HPDefine;

public class HPMapProjection {
    private HPMapView mMapView;

    public HPMapProjection(HPMapView mapView) {
        mMapView = mapView;
    }

    public int worldToWin(HPDefine.HPWPoint world, HPDefine.HPPoint screen) {
        // The null is cast so the call resolves to the overload that takes a coordinate
        // transformation.
        return mMapView.worldToWin((HPMapAPI.HPMapCoordinateTransformation)null, world, screen);
    }

    public int worldToWinByVsn(int vsn, HPDefine.HPWPoint world, HPDefine.HPPoint screen) {
        return mMapView.worldToWinByVsn(vsn, world, screen);
    }

    public int worldToWinScaleByVsn(int vsn, HPDefine.HPWPoint world, HPDefine.HPLPoint out, HPDefine.HPDoubleResult doubleResult) {
        return mMapView.worldToWinScaleByVsn(vsn, world, out, doubleResult);
    }

    public int winToWorld(HPDefine.HPPoint screen, HPDefine.HPWPoint world) {
        // Same explicit null cast as worldToWin; the overload below lets callers pass their own
        // transformation.
        return mMapView.winToWorld((HPMapAPI.HPMapCoordinateTransformation)null, screen, world);
    }

    public int winToWorld(HPMapAPI.HPMapCoordinateTransformation trf, HPDefine.HPPoint screen, HPDefine.HPWPoint world) {
        return mMapView.winToWorld(trf, screen, world);
    }

    public int winToWorldByVsn(int vsn, HPDefine.HPPoint screen, HPDefine.HPWPoint world) {
        return mMapView.winToWorldByVsn(vsn, screen, world);
    }
}
