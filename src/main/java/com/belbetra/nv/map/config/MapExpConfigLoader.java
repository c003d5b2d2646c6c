/*
 * Parses a line-based text config into map display tables. These are per-scale POI density, floor
 * height and route-mark density arrays with 20 slots indexed by scale, plus lists of same-POI and
 * POI-hide rules. The first letter of each line (D, S, F, R or H) picks the record type, and
 * fields are split on ASCII commas or, failing that, full-width commas. One lazily created shared
 * instance holds the tables; loadMapExpConfig must run before the getters return data. Loading
 * again appends to the lists and overwrites array slots without clearing them.
 */
package com.belbetra.nv.map.config;

import android.content.Context;
import android.util.Log;

import com.belbetra.utils.CldNumber;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class MapExpConfigLoader {
    public static MapExpConfigLoader            instance;
    /**
     * Fixed at 20 slots and indexed by the scale read from the file, so keys must be 0 to 19;
     * unfilled slots stay null.
     */
    public MapExpControlParam.FloorControlBean[]  floorControls             = new MapExpControlParam.FloorControlBean[20];
    public MapExpControlParam.PoiDensityControlBean[] poiDensityControls    = new MapExpControlParam.PoiDensityControlBean[20];
    public MapExpControlParam.RouteMarkDesityControlBean[] routeMarkDensityControls = new MapExpControlParam.RouteMarkDesityControlBean[20];
    public ArrayList<MapExpControlParam.SamePoiControlBean>      samePoiControls     = new ArrayList<MapExpControlParam.SamePoiControlBean>();
    public ArrayList<MapExpControlParam.PoiHideControlBean>      poiHideControls     = new ArrayList<MapExpControlParam.PoiHideControlBean>();

    /**
     * Reused result buffer for getSamePoiControlParmas(int); every call replaces its contents, so
     * a caller's earlier result changes too.
     */
    public ArrayList<MapExpControlParam.SamePoiControlBean>      samePoiControlsByScal= new ArrayList<MapExpControlParam.SamePoiControlBean>();
    /**
     * Count of meaningful leading entries in poiHideTypes after the last getPoiHideType call.
     */
    private int                                    poiHideNum                = 0;

    private int[]                                  poiHideTypes;

    public static MapExpConfigLoader getInstatnce() {
        if (instance == null)
            instance = new MapExpConfigLoader();
        return instance;

    }

    public int[] getPoiHideType(int scal, boolean isNavi) {

        // The buffer is grown to the number of hide rules and otherwise reused; with no rules the
        // method returns null and leaves poiHideNum unchanged.
        if (poiHideControls.size() > 0
                && (poiHideTypes == null || poiHideTypes.length < poiHideControls.size())) {
            poiHideTypes = new int[poiHideControls.size()];
        } else if (this.poiHideControls.size() == 0) {
            return null;
        }
        // Zeroing the whole buffer makes every slot past the matches read as 0.
        for (int i = 0; i < poiHideTypes.length; i++) {
            poiHideTypes[i] = 0;

        }
        int index = 0;
        for (MapExpControlParam.PoiHideControlBean poicontrol : poiHideControls) {
            // The scale range is inclusive: a rule with start 5 and end 8 matches scales 5 and 8
            // but not 9.
            if (poicontrol != null && scal >= poicontrol.startScal
                    && scal <= poicontrol.endScal) {
                // Navigation mode takes rules with isNavi 1 and the other mode takes 0, so a rule
                // with any other value, such as the default -1, never matches.
                if (isNavi) {
                    if (poicontrol.isNavi == 1) {
                        this.poiHideTypes[index] = poicontrol.typeCode;
                        index++;
                    }
                } else {
                    if (poicontrol.isNavi == 0) {
                        this.poiHideTypes[index] = poicontrol.typeCode;
                        index++;
                    }
                }
            }
        }

        // Example: with three rules of which two match, the result is {a, b, 0} and getPoiHideNum
        // returns 2.
        poiHideNum = index;
        return this.poiHideTypes;
    }

    public ArrayList<MapExpControlParam.SamePoiControlBean> getSamePoiControlParmas() {
        return samePoiControls;
    }

    public File configFile;
    public String configPath;

    public void loadMapExpConfig(Context context, String configpath) {
        configPath = configpath;
        configFile = new File(configPath);

        // A missing file logs an error and returns, leaving every table unchanged, although
        // configPath and configFile are already updated.
        File f = new File(configPath);
        if (!f.exists()) {
            Log.e("loadMapExpConfig", configPath + "文件不存在");
            return;
        }

        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(
                    new FileReader(f));
            String readLine = null;
            while ((readLine = bufferedReader.readLine()) != null) {
                if (readLine.startsWith("#")) {
                    continue;
                }
                // All spaces and tabs are removed before splitting, so no field, including a
                // district name, can keep an inner space.
                readLine = readLine.replaceAll(" ", "").replace("\t", "")
                .trim();
                String[] array = readLine.split(",");
                // The ASCII split yields one field when the line has no ASCII comma, which
                // triggers the full-width comma split.
                if (array.length == 1) {
                    array = readLine.split("，");
                }
                // An all-comma line splits to no fields and is skipped; any other line not
                // starting with a known letter falls through every branch.
                if (array.length == 0) {
                    continue;
                }
                // Format D,scale,density; density is read with Integer.parseInt, which throws on a
                // non-numeric value.
                if (readLine.startsWith("D")) {

                    int key = CldNumber.parseInt(array[1]);
                    poiDensityControls[key] = new MapExpControlParam.PoiDensityControlBean();
                    poiDensityControls[key].density = Integer
                            .parseInt(array[2]);
                    poiDensityControls[key].scal = key;
                } else if (readLine.startsWith("S")) {
                    // Format S,scale,kindCode,density,districtName; the rule is kept only when
                    // density is zero or more.
                    if (CldNumber.parseInt(array[3]) >= 0) {
                        MapExpControlParam.SamePoiControlBean paramd = new MapExpControlParam.SamePoiControlBean();
                        paramd.poiDistrictName = array[4];
                        paramd.density = CldNumber.parseInt(array[3]);
                        paramd.scal = CldNumber.parseInt(array[1]);
                        paramd.kindCode = CldNumber.parseInt(array[2]);
                        samePoiControls.add(paramd);
                    }
                } else if (readLine.startsWith("F")) {
                    // Format F,scale,floorHeight.
                    int key = CldNumber.parseInt(array[1]);
                    floorControls[key] = new MapExpControlParam.FloorControlBean();
                    floorControls[key].floorHeight = CldNumber
                            .parseInt(array[2]);
                    floorControls[key].scal = CldNumber.parseInt(array[1]);
                } else if (readLine.startsWith("R")) {
                    // Format R,scale,density.
                    int key = CldNumber.parseInt(array[1]);
                    routeMarkDensityControls[key] = new MapExpControlParam.RouteMarkDesityControlBean();
                    routeMarkDensityControls[key].density = CldNumber
                            .parseInt(array[2]);
                    routeMarkDensityControls[key].scal = CldNumber
                            .parseInt(array[1]);
                } else if (readLine.startsWith("H")) {
                    // Format H,typeCode,startScale,endScale,isNavi, with isNavi 1 for navigation
                    // and 0 otherwise, as getPoiHideType expects.
                    MapExpControlParam.PoiHideControlBean poiHideParams=new MapExpControlParam.PoiHideControlBean();
                    poiHideParams.typeCode=CldNumber.parseInt(array[1]);
                    poiHideParams.startScal=CldNumber.parseInt(array[2]);
                    poiHideParams.endScal=CldNumber.parseInt(array[3]);
                    poiHideParams.isNavi=CldNumber.parseInt(array[4]);
                    poiHideControls.add(poiHideParams);
                }
            }
        } catch (Exception e) {
            // Any error, such as an index past 19 or too few fields, ends parsing, but entries
            // read before it are kept.
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Filters same-POI rules by exact scale into the shared buffer, returning an empty list when
     * none match.
     */
    public ArrayList<MapExpControlParam.SamePoiControlBean> getSamePoiControlParmas(int scal) {
        samePoiControlsByScal.clear();
        for(MapExpControlParam.SamePoiControlBean paramd:samePoiControls){
            if (paramd != null && paramd.scal==scal) {
                samePoiControlsByScal.add(paramd);
            }
        }
        return samePoiControlsByScal;
    }

    public MapExpControlParam.FloorControlBean[] getFloorControlParmas() {
        return floorControls;
    }

    public MapExpControlParam.PoiDensityControlBean[] getPoiDensityControlParmas() {
        return poiDensityControls;
    }

    public ArrayList<MapExpControlParam.PoiHideControlBean> getPoiHideControlParms(){
        return poiHideControls;
    }

    public int getPoiHideNum() {
        return poiHideNum;
    }

    public MapExpControlParam.RouteMarkDesityControlBean[] getRouteMarkDesityControlParmas() {
        return routeMarkDensityControls;
    }
}
