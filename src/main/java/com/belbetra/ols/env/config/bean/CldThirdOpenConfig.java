/*
 * Holds the third-party feature switches: a header (class type, name, version) and one
 * ProtItemOpen entry per feature, with projectmode using ProtItemProjectOpen. Values come either
 * from a JSON string parsed by CldSapParser or from a ProtConfigItem taken from the general
 * config. The nested ProtItem copies entry references rather than values, so after a parse this
 * object shares its entry objects with the source.
 */
package com.belbetra.ols.env.config.bean;

import android.text.TextUtils;

import com.belbetra.ols.env.config.CldConfigVal;
import com.belbetra.ols.env.config.parse.ProtGetConfig.ProtConfigItem;
import com.belbetra.ols.env.config.parse.ProtGetConfig.ProtConfigItem.ProtItem.ProtItemOpen;
import com.belbetra.ols.env.config.parse.ProtGetConfig.ProtConfigItem.ProtItem.ProtItemProjectOpen;
import com.belbetra.olsbase.CldSapParser;

public class CldThirdOpenConfig {
    public long classtype;

    public String classname;

    /**
     * Both protParse methods change the contents of this object but never replace it; it is
     * created once, in the constructor.
     */
    public ProtItem configitem;

    public int version;

    public CldThirdOpenConfig(){
        classtype = CldConfigVal.CONFIG_THIRDOPEN;
        classname = "三方开关接口";
        configitem = new ProtItem();
        version = 0;
    }

    /**
     * An empty string leaves the current switches, including their constructor defaults, in place.
     */
    public void protParse(String jsonstring){
        if(TextUtils.isEmpty(jsonstring)){
            return;
        }

        // A null from the parser also leaves everything unchanged; only a non-null result
        // overwrites the header and the switches.
        CldThirdOpenConfig allConfig = CldSapParser.fromJson(jsonstring, CldThirdOpenConfig.class);
        if(allConfig != null){
            classtype = allConfig.classtype;
            classname = allConfig.classname;
            version = allConfig.version;
            configitem.protParse(allConfig.configitem);
        }
    }

    /**
     * Used when the switches arrive inside a general config item: the header comes from that item
     * and the switches from its nested configitem.
     */
    public void protParse(ProtConfigItem allConfig){
        if(allConfig != null){
            classtype = allConfig.classtype;
            classname = allConfig.classname;
            version = allConfig.version;
            configitem.protParse(allConfig);
        }
    }

    public static class ProtItem {

        /**
         * Each entry is created eagerly, so reading a switch before any parse gives a default
         * object rather than null.
         */
        public ProtItemOpen baidusearch = new ProtItemOpen();

        public ProtItemOpen baidulocate = new ProtItemOpen();

        public ProtItemOpen shoulei = new ProtItemOpen();

        public ProtItemOpen youmengtotal = new ProtItemOpen();

        public ProtItemOpen youmengshare = new ProtItemOpen();

        public ProtItemOpen onekeycall = new ProtItemOpen();

        public ProtItemOpen pioneer = new ProtItemOpen();

        public ProtItemOpen groupbuy = new ProtItemOpen();

        public ProtItemOpen coupon = new ProtItemOpen();

        public ProtItemOpen orderhotel = new ProtItemOpen();

        public ProtItemProjectOpen projectmode = new ProtItemProjectOpen();

        public ProtItemOpen hud = new ProtItemOpen();

        public ProtItemOpen zxnj = new ProtItemOpen();

        public ProtItemOpen drivingservice = new ProtItemOpen();

        public ProtItemOpen carevalate = new ProtItemOpen();

        public ProtItemOpen autoinsurance = new ProtItemOpen();

        public ProtItemOpen voicecontrol = new ProtItemOpen();

        public ProtItemOpen violation = new ProtItemOpen();

        /**
         * From here on, entries are built with an explicit argument: 1 for all but rti_modify,
         * which gets 0. The earlier entries use the no-argument constructor.
         */
        public ProtItemOpen baidudata = new ProtItemOpen(1);

        public ProtItemOpen locswitch = new ProtItemOpen(1);

        public ProtItemOpen hybackloc = new ProtItemOpen(1);

        public ProtItemOpen netlocate = new ProtItemOpen(1);

        public ProtItemOpen talkbackOpen = new ProtItemOpen(1);

        public ProtItemOpen ronglianTalkback = new ProtItemOpen(1);

        public ProtItemOpen txsearchdata = new ProtItemOpen(1);

        public ProtItemOpen rti_modify = new ProtItemOpen(0);

        public ProtItemOpen updlinf = new ProtItemOpen(1);

        /**
         * Assigns references, not copies: a null entry in the source replaces the default with
         * null, and the source object's entries become this object's.
         */
        public void protParse(ProtItem item){
            baidusearch = item.baidusearch;
            baidulocate = item.baidulocate;
            shoulei = item.shoulei;
            youmengtotal = item.youmengtotal;
            youmengshare = item.youmengshare;
            onekeycall = item.onekeycall;
            pioneer = item.pioneer;
            groupbuy = item.groupbuy;
            coupon = item.coupon;
            orderhotel = item.orderhotel;
            projectmode = item.projectmode;
            hud = item.hud;
            projectmode = item.projectmode;
            zxnj = item.zxnj;
            drivingservice = item.drivingservice;
            carevalate = item.carevalate;
            autoinsurance = item.autoinsurance;
            voicecontrol = item.voicecontrol;
            violation = item.violation;
            baidudata = item.baidudata;
            locswitch = item.locswitch;
            hybackloc = item.hybackloc;
            netlocate = item.netlocate;
            talkbackOpen = item.talkbackOpen;
            ronglianTalkback = item.ronglianTalkback;
            txsearchdata = item.txsearchdata;
            rti_modify = item.rti_modify;
            updlinf = item.updlinf;
        }

        /**
         * Reads from the source's nested configitem; baidudata is filled from the source field
         * named baidusearchdata, so the names differ between the two classes at this point.
         */
        public void protParse(ProtConfigItem item){
            baidusearch = item.configitem.baidusearch;
            baidulocate = item.configitem.baidulocate;
            shoulei = item.configitem.shoulei;
            youmengtotal = item.configitem.youmengtotal;
            youmengshare = item.configitem.youmengshare;
            onekeycall = item.configitem.onekeycall;
            pioneer = item.configitem.pioneer;
            groupbuy = item.configitem.groupbuy;
            coupon = item.configitem.coupon;
            orderhotel = item.configitem.orderhotel;
            projectmode = item.configitem.projectmode;
            hud = item.configitem.hud;
            projectmode = item.configitem.projectmode;
            zxnj = item.configitem.zxnj;
            drivingservice = item.configitem.drivingservice;
            carevalate = item.configitem.carevalate;
            autoinsurance = item.configitem.autoinsurance;
            violation = item.configitem.violation;
            baidudata = item.configitem.baidusearchdata;
            locswitch = item.configitem.locswitch;
            hybackloc = item.configitem.hybackloc;
            netlocate = item.configitem.netlocate;
            talkbackOpen = item.configitem.talkbackOpen;
            ronglianTalkback = item.configitem.ronglianTalkback;
            txsearchdata = item.configitem.txsearchdata;
            rti_modify = item.configitem.rti_modify;
            updlinf = item.configitem.updlinf;
        }
    }
}
