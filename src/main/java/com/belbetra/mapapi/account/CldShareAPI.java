/*
 * Lazily created singleton that forwards location-sharing requests to the shared CldKCommonAPI
 * instance, with one method for the car-unit target and one for the K-friends target. Both set
 * that instance's useOpenDomain_share flag before issuing the request, and results come back only
 * through the caller's listener.
 */
package com.belbetra.mapapi.account;

import com.belbetra.ols.module.pub.CldKCommonAPI;
import com.belbetra.ols.module.pub.bean.CldShareItem;
import com.belbetra.ols.tools.model.ICldResultListener;

import java.util.List;

public class CldShareAPI {

    private static CldShareAPI shareAPI;

    public static CldShareAPI getInstance() {
        if (shareAPI == null) {
            shareAPI = new CldShareAPI();
        }
        return shareAPI;
    }

    private CldShareAPI() {

    }

    /**
     * 发送位置信息消息到车机端
     * 
     * @param tips
     * @param shareItem
     * @param listener
     */
    public void shareLocation2Car(String tips, List<CldShareItem> shareItem, ICldResultListener listener) {
        // The flag is set on the shared CldKCommonAPI object and never reset here, so it stays on
        // for later requests made through that object.
        CldKCommonAPI.getInstance().useOpenDomain_share  = true;
        CldKCommonAPI.getInstance().shareCarItem(3, 0l, tips, shareItem, listener);
    }
    
    /**
     * 发送位置信息消息到K友端
     * 
     * @param tips
     * @param shareItem
     * @param listener
     */
    public void shareLocation2KFriends(String tips, List<CldShareItem> shareItem, ICldResultListener listener) {
        CldKCommonAPI.getInstance().useOpenDomain_share  = true;
        CldKCommonAPI.getInstance().shareKCItem(3, 0l, tips, shareItem, listener);
    }
}
