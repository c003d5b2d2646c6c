/*
 * Rename hook for 3D map road names: it trims a name at its first '<' when the name holds both '<'
 * and '>', and writes the result back into the engine's string.
 */
package com.belbetra.nv.map;

import android.text.TextUtils;

import hmi.packages.HPDefine;
import hmi.packages.HPOSALDefine;

/**
 * 3D地图路名重命名监听
 */
public class Cld3DRoadNameRenameListener implements HPOSALDefine.HP3DRoadNameRenameInterface {
    
    @Override
    public int onRename(Object objNewName, short nOldCharNum, short nNewCharNum) {
        // 路名如：东三环西路(主路)<南>，只保留<南>前面的路名
        if (objNewName == null) {
            return 0;
        }
        // Returns the new length after trimming, e.g. 'Ring Rd W<S>' becomes 'Ring Rd W' and
        // returns 9; 0 means the name was left as is, or was trimmed to empty.
        if (objNewName instanceof HPDefine.HPString) {
            HPDefine.HPString hpString = (HPDefine.HPString) objNewName;
            Object obj = hpString.getData();
            if (obj instanceof String) {
                String newName = (String) obj;
                if (!TextUtils.isEmpty(newName) && newName.contains("<") && newName.contains(">")) {
                    newName = newName.substring(0, newName.indexOf("<"));
                    hpString.setData(newName);
                    return newName.length();
                }
            }
        }
        return 0;
    }
}
