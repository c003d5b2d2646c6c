/*
 * Shows the map logo drawable from the package loaded by ReflectResource, choosing map_logo_h when
 * CldMapSdkUtils.getDisplayScale() exceeds 1 and map_logo otherwise; the drawable is looked up
 * once, in the constructor.
 */
package com.belbetra.mapapi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.mapapi.util.ReflectResource;

@SuppressLint("Override")
public class MapLogoView extends ImageView {

    public MapLogoView(Context context) {
        super(context);
        if (CldMapSdkUtils.getDisplayScale() > 1) {
            setImageDrawable(ReflectResource.getInstance().getResDrawable("map_logo_h", ReflectResource.ResourcesType.DRAWABLE));
        } else {
            setImageDrawable(ReflectResource.getInstance().getResDrawable("map_logo", ReflectResource.ResourcesType.DRAWABLE));
        }
    }

}
