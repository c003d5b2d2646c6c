/*
 * Stand-in for the freight reporting platform SDK (com.hdgq.locationlib), which is not served:
 * only the members the app calls. See LocationOpenApi.
 */
package com.hdgq.locationlib.listener;

import com.hdgq.locationlib.entity.ShippingNoteInfo;

import java.util.List;

public interface OnResultListener {
    void onSuccess(List<ShippingNoteInfo> list);

    void onFailure(String code, String msg);
}
