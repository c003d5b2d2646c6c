/*
 * Shows the stations of a BusStationResult as clickable markers. setData converts each station's
 * location to Cld coordinates and writes it back into the result's own BusStation objects. The
 * shared clickListener calls onMarkerClick, then replaces that answer with onBusStationClick when
 * the marker is found in markers.
 */
package com.belbetra.mapapi.overlayutil;

import android.content.Context;

import com.belbetra.mapapi.map.Marker;
import com.belbetra.mapapi.search.SDKInitializer;
import com.belbetra.mapapi.search.busline.BusStation;
import com.belbetra.mapapi.search.busline.BusStationResult;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.listener.IOverlayOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class BusStationOverlay extends OverlayManager {

    private BusStationResult result;

    /**
     * Station markers in the same order as result.getBusStations(); their indices are the ones
     * passed to onBusStationClick.
     */
    private List<Marker>     markers;

    public BusStationOverlay(Context context) {
    }

    @Override
    public List<Marker> getMarkers() {
        return markers;
    }

    public BusStationResult getPoiResult() {
        return result;
    }

    public void setData(BusStationResult result) {
        this.result = result;
        if (markers == null) {
            markers = new ArrayList<>();
        }
        // removeFromMap is called before clearing, while the old markers are still in the list.
        removeFromMap();
        markers.clear();
        if (this.result != null && this.result.getBusStations() != null) {
            for (BusStation station : this.result.getBusStations()) {
                Marker marker = new Marker();
                // The converted location replaces station.location in the result, so the marker
                // and the result share the converted value.
                station.location = SDKInitializer.CoordinateConvert.latLng2Cld(station.location);
                marker.setPosition(station.location);
                marker.setImageNdzResouceId(1494000);
                marker.setOnClickListener(clickListener);
                marker.setAlignType(512);
                marker.setzIndex(10);
                markers.add(marker);
            }
        }
    }

    @Override
    public String getKey() {
        return "BusStation";
    }

    private IOverlayOnClickListener clickListener = new IOverlayOnClickListener() {

                                                      @Override
                                                      public boolean onClick(Overlay overlay, int tag) {
                                                          // Overlays that are not Marker instances are never
                                                          // handled and return false.
                                                          if (overlay != null
                                                                  && overlay instanceof Marker) {
                                                              Marker marker = (Marker) overlay;
                                                              boolean flag = onMarkerClick(marker);
                                                              if (markers != null) {
                                                                  int index = markers
                                                                          .indexOf(marker);
                                                                  if (index >= 0
                                                                          && index < markers
                                                                                  .size()) {
                                                                      flag = onBusStationClick(index);
                                                                  }
                                                              }
                                                              return flag;
                                                          }
                                                          return false;
                                                      }
                                                  };

    /**
     * Receives the marker's position in markers, which is also the station's position in
     * getBusStations(); returning true reports the click as handled.
     */
    public boolean onBusStationClick(int index) {
        return false;
    }

    public boolean onMarkerClick(Marker marker) {
        return false;
    }

}
