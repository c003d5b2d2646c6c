/*
 * Holds a district result: its shapes behind accessors, plus a public address component, center
 * and error message. All fields start as empty objects or an empty string, but setShapes accepts
 * any value, including null.
 */
package com.belbetra.mapapi.search.geocode;

import com.belbetra.mapapi.model.AddressComponent;
import com.belbetra.mapapi.model.GeoShapes;
import com.belbetra.mapapi.model.LatLng;

public class DistrictResult {

    private GeoShapes shapes = new GeoShapes();

    public AddressComponent addressComponent = new AddressComponent();
    public LatLng center = new LatLng();
    public String errorMsg = "";

    public GeoShapes getShapes() {
        return shapes;
    }

    public void setShapes(GeoShapes shapes) {
        this.shapes = shapes;
    }
}
