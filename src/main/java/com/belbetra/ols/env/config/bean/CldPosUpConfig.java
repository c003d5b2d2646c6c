/*
 * Holds the position-upload rate settings: a header (class type, name, version) plus four rate
 * values that start at defaults and are overwritten by parsing, either from a JSON string or from
 * a ProtConfigItem that was already parsed. Both paths copy values into the existing configitem
 * object, so references to it stay valid after a parse.
 */
package com.belbetra.ols.env.config.bean;

import android.text.TextUtils;

import com.belbetra.ols.env.config.CldConfigVal;
import com.belbetra.ols.env.config.parse.ProtGetConfig.ProtConfigItem;
import com.belbetra.olsbase.CldSapParser;

public class CldPosUpConfig {
    
    public long classtype;

    public String classname;

    public ProtItem configitem;

    public int version;
    
    public CldPosUpConfig(){
        classtype = CldConfigVal.CONFIG_UPPOS;
        classname = "位置服务频率";
        configitem = new ProtItem();
        version = 0;
    }
    
    public void protParse(String jsonstring){
        if(TextUtils.isEmpty(jsonstring)){
            return;
        }
        
        // Parses into a separate instance; if the parser returns null, the current values,
        // including the defaults, are kept.
        CldPosUpConfig allConfig = CldSapParser.fromJson(jsonstring, CldPosUpConfig.class);
        if(allConfig != null){
            classtype = allConfig.classtype;
            classname = allConfig.classname;
            version = allConfig.version;
            configitem.protParse(allConfig.configitem);
        }
    }
    
    public void protParse(ProtConfigItem allConfig){
        if(allConfig != null){
            classtype = allConfig.classtype;
            classname = allConfig.classname;
            version = allConfig.version;
            configitem.protParse(allConfig);
        }
    }
    
    public static class ProtItem {
        
        public int record_rate;

        public int up_rate;
        
        public int team_record_rate;

        public int team_up_rate;
        
        public ProtItem(){
            // These values stay in effect until a parse supplies others.
            record_rate = 10;

            up_rate = 30;
            
            team_record_rate = 2;

            team_up_rate = 10;
        }
        
        /**
         * Copies field values, not the object, so this ProtItem keeps its identity.
         */
        public void protParse(ProtItem item){
            record_rate = item.record_rate;
            up_rate = item.up_rate;
            team_record_rate = item.team_record_rate;
            team_up_rate = item.team_up_rate;
        }
        
        /**
         * Reads the rates from the nested configitem of the general item, not from its top level.
         */
        public void protParse(ProtConfigItem item){
            record_rate = item.configitem.record_rate;
            up_rate = item.configitem.up_rate;
            team_record_rate = item.configitem.team_record_rate;
            team_up_rate = item.configitem.team_up_rate;
        }
    }
}
