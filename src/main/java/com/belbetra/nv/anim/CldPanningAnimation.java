/*
 * Links the map engine's panning events to a view and a listener. When panning starts, the view
 * slides up by offset pixels; when it stops, the view slides back. Both event handlers post the
 * view and listener work to the main thread. On stop, the map center is also reverse-geocoded, and
 * the first POI returned goes to onSelectedPOI. The constructor registers the panning handlers
 * only if HPSysEnv is available, so without it no events are ever received.
 */
package com.belbetra.nv.anim;

import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.app.api.CldOnGetGeoCoderResultListener;
import com.belbetra.mapapi.search.app.api.CldReverseGeoCodeOption;
import com.belbetra.mapapi.search.app.model.CldGeoCodeResult;
import com.belbetra.mapapi.search.app.model.CldReverseGeoCodeResult;
import com.belbetra.mapapi.search.app.model.CldSearchSpec;
import com.belbetra.mapapi.search.exception.IllegalSearchArgumentException;
import com.belbetra.mapapi.search.geocode.CldGeoCoder;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.ols.tools.CldToolKit;

import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapEvent;
import hmi.packages.HPDefine;
import hmi.packages.HPSysEnv;

import java.util.List;

/**
 * 点驻留动画
 * 
 */
public class CldPanningAnimation {

    private CldOnPanningListener        listener;
    private View                        view;
    /**
     * Vertical slide distance in pixels; the start and stop animations use it with opposite signs
     * so the view returns to where it began.
     */
    private int                         offset        = 42;
    /**
     * One geocoder per instance, shared by all lookups; each lookup replaces its result listener,
     * so only the latest request's callback is wired.
     */
    private CldGeoCoder mCldGeoCoder = null;

    public interface CldOnPanningListener {
        void onPanningStart();

        void onPanningEnd();

        void onSelectedPOI(CldSearchSpec.CldPoiInfo poiInfo);
    }

    public CldPanningAnimation(View view, CldOnPanningListener listener) {
        mCldGeoCoder = CldGeoCoder.newInstance();
        this.listener = listener;
        this.view = view;
        init();
    }

    private void init() {
        HPSysEnv hpEnv = CldNvBaseEnv.getHpSysEnv();
        if (hpEnv == null) {
            return;
        }
        HPMapEvent mapEvent = hpEnv.getGlobalVars().getMapEvent();
        mapEvent.setOnPanningStartListener(new CldOnPanningStartInterface());
        mapEvent.setOnPanningStopListener(new CldOnPanningStopInterface());
    }

    private void slideview(float fromY, float toY) {
        if (this.view == null) {
            return;
        }
        // Moves only along Y; a negative toY moves the view up on screen.
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, fromY, toY);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(650);
        animation.setStartOffset(0);
        // fillAfter keeps the view at its end position after the animation ends, so the upward
        // shift stays until the stop animation moves it back.
        animation.setFillAfter(true);
        this.view.startAnimation(animation);
    }

    public void getPoiInfo() {
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        if (hpSysEnv == null) {
            return;
        }
        final HPMapAPI mapview = hpSysEnv.getMapView();
        final HPDefine.HPWPoint point = new HPDefine.HPWPoint();
        // Reads the map center into point using mode 2, then passes its y as latitude and its x as
        // longitude.
        mapview.getCenter(2, point);
        getPoiInfo(point.y, point.x);
    }
    
    public void getPoiInfo(LatLng center){
        // A null center falls back to the current map center.
        if(center==null){
            getPoiInfo();
            return;
        }
        getPoiInfo(center.latitude, center.longitude);
    }

    private void getPoiInfo(double lat, double lon) {
        final double latitude = lat;
        final double longitude = lon;
        // Only coordinates where both values are above zero are looked up. For example, a
        // longitude of -0.1 returns without any request or callback.
        if (latitude <= 0.0 || longitude <= 0.0) {
            return;
        }
        mCldGeoCoder.setOnGetGeoCodeResultListener(new CldOnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(CldGeoCodeResult result) {}

            @Override
            public void onGetReverseGeoCodeResult(CldReverseGeoCodeResult result) {
                // Accepts only an error code of 0 with a non-empty POI list, and reports just the
                // first entry.
                if (result != null && result.errorCode == 0
                        && result.getPoiInfos() != null && result.getPoiInfos().size() > 0) {
                    List<CldSearchSpec.CldPoiInfo> poiInfos = result.getPoiInfos();
                    if(poiInfos.size() > 0){
                        CldSearchSpec.CldPoiInfo poiInfo = poiInfos.get(0);
                        if(poiInfo != null && listener != null){
                            listener.onSelectedPOI(poiInfo);
                        }
                    }
                }               
            }
            
        });
        CldReverseGeoCodeOption option = new CldReverseGeoCodeOption();
        option.location = new LatLng(latitude, longitude);
        try {
            // A rejected argument is only logged, so the caller gets no callback for that lookup.
            mCldGeoCoder.reverseGeoCode(option);
        } catch (IllegalSearchArgumentException e) {
            e.printStackTrace();
        }
    }

    public class CldOnPanningStartInterface implements HPMapEvent.HPOnPanningStartInterface {

        @Override
        public boolean OnPanningStart() {
            // The event may arrive off the main thread, so the view animation and listener call
            // are posted there.
            CldToolKit.runOnMainThreadAsync(new Runnable() {
                @Override
                public void run() {
                    slideview(0.0f, -offset);
                    if (listener != null) {
                        listener.onPanningStart();
                    }
                }
            });
            return false;
        }
    }

    public class CldOnPanningStopInterface implements HPMapEvent.HPOnPanningStopInterface {

        @Override
        public int OnPanningStop() {
            // The lookup is started on the event's own thread before the slide-back is posted, so
            // the POI result can arrive before or after onPanningEnd.
            getPoiInfo();
            CldToolKit.runOnMainThreadAsync(new Runnable() {

                @Override
                public void run() {
                    slideview(-offset, 0.0f);
                    if (listener != null) {
                        listener.onPanningEnd();
                    }
                }
            });
            return 0;
        }
    }
}
