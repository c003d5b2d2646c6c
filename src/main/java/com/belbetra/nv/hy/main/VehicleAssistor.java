/*
 * Wraps one VehicleBean and derives the settings that the HP route-planning and restriction
 * engines take from it. Pluggable rules turn sizes and weights into levels and vehicle types into
 * engine codes. It also keeps rtEnv.vehicles in step with the wrapped vehicle: loading reads the
 * parameter file, while syncing or saving writes it, refreshes the limit display and uploads truck
 * info. Loading and saving both hold dataLock. Drive conditions combine a truck setting with the
 * vehicle's configured start date and time, or the current ones, plus weekday and holiday data.
 */
package com.belbetra.nv.hy.main;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.nv.hy.base.HyDefineD;
import com.belbetra.nv.hy.base.HyObject;
import com.belbetra.nv.hy.base.VehicleBean;
import com.belbetra.nv.hy.impl.P2DLevelRule;
import com.belbetra.nv.hy.impl.VehicleComparator;
import com.belbetra.nv.hy.impl.VehicleFileStore;
import com.belbetra.nv.hy.impl.VehicleTypeConverter;
import com.belbetra.nv.hy.listener.ItfSets;
import com.belbetra.nv.hy.utils.HyMiscUtil;
import com.belbetra.nv.hy.utils.holiday.HolidayManager;
import com.belbetra.ols.module.hy.CldHyAPI;
import com.belbetra.ols.tools.model.CldErrCode;
import com.belbetra.ols.tools.model.ICldOlsResultListener;

import hmi.packages.HPOSALDefine;
import hmi.packages.HPRestrictAPI;
import hmi.packages.HPRoutePlanAPI;

import java.io.File;
import java.util.Calendar;

public class VehicleAssistor extends HyObject {
    
    /**
     * The vehicle all derived values are computed from. loadVehicle can replace it with the one
     * read from file.
     */
    private VehicleBean vehicle;
    
    private ItfSets.IRuleP2DLevel p2dRule;
    
    private ItfSets.IHyxComparator comparator;
    
    private ItfSets.IRuleCvtVehicle vehicleConverter;
    
    private ItfSets.IVehFileAction fileAction;
    
    
    public VehicleAssistor(VehicleBean vehicle) {
        this.vehicle = null;
        this.p2dRule = new P2DLevelRule();
        this.comparator = new VehicleComparator();
        this.vehicleConverter = new VehicleTypeConverter();
        this.fileAction = new VehicleFileStore();
        hyassert();
        this.vehicle = vehicle;
    }
    
    /**
     * Rebuilds the path lazily from the parameter directory and file name whenever it is empty,
     * then caches it in rtEnv.
     */
    private String getVehParamPath() {
        if (TextUtils.isEmpty(rtEnv.paths.szVehParamPath)) {
            rtEnv.paths.szVehParamPath = rtEnv.paths.szParamPath + File.separator + rtEnv.settings.szTkParamFName;
        }
        return rtEnv.paths.szVehParamPath;
    }
    
    /**
     * Width and height share rule0. Weights go through rule1.
     */
    public int getWidthRule() {
        return p2dRule.rule0(vehicle.width);
    }
    
    public int getHeightRule() {
        return p2dRule.rule0(vehicle.height);
    }
    
    public int getWeightRule() {
        return p2dRule.rule1(vehicle.weight);
    }
    
    /**
     * With zero or negative axles the whole weight counts as a single axle load.
     */
    public float getAvgAxleWeight() {
        int axles = vehicle.axles;
        if (axles > 0) {
            return vehicle.weight / axles;
        }
        return vehicle.weight;
    }

    /**
     * If the vehicle is not already in sync, it becomes rtEnv.vehicles and is saved, with the
     * previous vehicle passed along, and the method returns true. When it is already in sync, the
     * result is the uid match, so a vehicle matched only by the comparator returns false.
     */
    public boolean syncVehicle() {
        if (!isVehicleSynced()) {
            VehicleBean oldVehicle = rtEnv.vehicles;
            VehicleBean newVehicle = vehicle;
            rtEnv.vehicles = newVehicle;
            saveVehicle(newVehicle, oldVehicle);
            return true;
        }
        return rtEnv.vehicles.equals_uid(vehicle);
    }
    
    /**
     * Matching uids count as synced without running the field comparator.
     */
    public boolean isVehicleSynced() {
        if (!rtEnv.vehicles.equals_uid(vehicle)) {
            return isSameVehicle(rtEnv.vehicles);
        }
        return true;
    }
    
    public HPRoutePlanAPI.HPRPVehicleSetting buildRoutePlanSetting() {
        HPRoutePlanAPI.HPRPVehicleSetting pHPRPVehicleSetting = new HPRoutePlanAPI.HPRPVehicleSetting();
        pHPRPVehicleSetting.LoadLevel = p2dRule.rule1(vehicle.aweight);
        pHPRPVehicleSetting.SelfLevel = p2dRule.rule1(vehicle.vweight);
        // IfTruck is 0 only for carmode 0. Any other carmode gives 1.
        pHPRPVehicleSetting.IfTruck = (short) (((vehicle.carmode == 0)) ? 0 : 1);
        pHPRPVehicleSetting.NumAxles = (short) vehicle.axles;
        // Length is scaled by ten and truncated, so 12.55 becomes 125.
        pHPRPVehicleSetting.Length = (int) (vehicle.length * 10.0F); 
        return pHPRPVehicleSetting;
    }

    /**
     * Runs under dataLock. The vehicle field and rtEnv.vehicles are replaced only when the read
     * succeeds; a null read keeps the held vehicle and is still returned.
     */
    public VehicleBean loadVehicle() {
        synchronized (dataLock) {
            VehicleBean veh = (VehicleBean)fileAction.read(getVehParamPath());
            if (veh != null) {
                vehicle = veh;
                rtEnv.vehicles = vehicle;
            }
            return veh;
        }
    }

    /**
     * Refreshes the limit display, writes the file and uploads truck info in one dataLock section.
     * The upload sends the vehicle field, not newVehicle.
     */
    private void saveVehicle(VehicleBean newVehicle, VehicleBean oldVehicle) {
        synchronized (dataLock) {
            CldDisLimit.getInstance().refreshWithVehicle(newVehicle);
            fileAction.write(getVehParamPath(), newVehicle, oldVehicle);
            sendTruckInfo();
        }
    }
    
    private int getStartMinutes(boolean fromSetting) {
        if (fromSetting) {
            // Converts the configured start time into minutes since midnight, for example 7:30
            // gives 450.
            int minutes = vehicle.sthour * 60 + vehicle.stminute;
            return minutes;
        }
        return HyMiscUtil.getMinuteOfDay();
    }

    private Calendar getStartCalendar(boolean fromSetting) {
        if (fromSetting) {
            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based, hence the -1. The time is fixed at 08:00:00.
            calendar.set(vehicle.styear, vehicle.stmonth - 1, vehicle.stday, 8, 0, 0);
            return calendar;
        }
        return HyMiscUtil.getCurCalendar();
    }

    public int getDrivingType() {
        return vehicleConverter.getDTType(vehicle.vehtype);
    }
    
    public int getVehicleType() {
        return vehicleConverter.getHPType(vehicle.vehtype);
    }

    public boolean isSameVehicle(VehicleBean oldVehicle) {
        boolean isSame = comparator.compare(vehicle, oldVehicle);
        return isSame;
    }

    public int getAxleLoadRule() {
        float avg = getAvgAxleWeight();
        int rule = p2dRule.rule1(avg);
        return rule;
    }

    /**
     * With ctns set, weight, axle load and vehicle type are zeroed and only height and width come
     * from the vehicle. Otherwise the vehicle's own license type and type code are used, and
     * weight and axle load become 1 when bweight is false.
     */
    public HPOSALDefine.HPTruckSetting buildTruckSetting(boolean ctns, boolean bweight, boolean vlimit) {
        HPOSALDefine.HPTruckSetting truckSet = new HPOSALDefine.HPTruckSetting();
        if (ctns) {
            if (vlimit) {
                truckSet.uiLicenseNumberType = 4;
            } else{
                truckSet.uiLicenseNumberType = 4;
            }
            truckSet.iHeight = (short) getHeightRule();
            truckSet.iWidth = (short) getWidthRule();
            truckSet.iWeight = (short) (0);
            truckSet.iAxleLoad = (short) (0);
            truckSet.ulVehicleType = 0;
        } else {
            truckSet.uiLicenseNumberType = (short) vehicle.vehlctype;
            truckSet.ulVehicleType = getVehicleType();
            truckSet.iHeight = (short) getHeightRule();
            truckSet.iWidth = (short) getWidthRule();
            if (bweight) {
                truckSet.iWeight = (short) getWeightRule();
                truckSet.iAxleLoad = (short) getAxleLoadRule();
            } else {
                truckSet.iAxleLoad = 1;
                truckSet.iWeight = 1;
            }
        }
        truckSet.LicenseNumber = vehicle.vehno;
        
        return truckSet;
    }
    
    /**
     * Same as the non-ctns path of buildTruckSetting, except that disabling weight sets both
     * fields to 0 instead of 1.
     */
    public HPOSALDefine.HPTruckSetting buildTruckSettingSimple(boolean bweight) {
        HPOSALDefine.HPTruckSetting truckSet = new HPOSALDefine.HPTruckSetting();
        
        truckSet.uiLicenseNumberType = (short) vehicle.vehlctype;
        truckSet.ulVehicleType = getVehicleType();
        truckSet.iHeight = (short) getHeightRule();
        truckSet.iWidth = (short) getWidthRule();
        if (bweight) {
            truckSet.iWeight = (short) getWeightRule();
            truckSet.iAxleLoad = (short) getAxleLoadRule();
        } else {
            truckSet.iAxleLoad = 0;
            truckSet.iWeight = 0;
        }
        truckSet.LicenseNumber = vehicle.vehno;
        
        return truckSet;
    }

    /**
     * Passes no previous vehicle to saveVehicle.
     */
    public void saveCurrentVehicle() {
        VehicleBean denseVeh = vehicle;
        saveVehicle(denseVeh, null);
    }

    public HPOSALDefine.HPTruckSetting buildDefaultTruckSetting() {
        return buildTruckSetting(false, true, false);
    }

    /**
     * forbidUseDate and forbidUseTime switch the date and the start minute from the vehicle's
     * settings to the current clock.
     */
    public HPRestrictAPI.HPRestrictDriveCondition buildDriveCondition(HPOSALDefine.HPTruckSetting p,
            boolean forbidUseDate, boolean forbidUseTime) {
        HPRestrictAPI.HPRestrictDriveCondition cond = new HPRestrictAPI.HPRestrictDriveCondition();
        // A null setting falls back to the non-ctns setting with weight levels included.
        if (p == null) {
            p = buildDefaultTruckSetting();
        }
        cond.LicenseNumber = p.LicenseNumber;
        // License type 8 gives BlueYellowPlate 2. Every other type gives 1.
        if (p.uiLicenseNumberType == 8)
            cond.BlueYellowPlate = 2;
        else
            cond.BlueYellowPlate = 1;
        
        cond.VehicleType = (short) getDrivingType();
        cond.WeightGrade = p.iWeight;
        
        Calendar calendar = getStartCalendar(!forbidUseDate);
        cond.Year = (short) calendar.get(Calendar.YEAR);
        cond.Month = (short) (calendar.get(Calendar.MONTH) + 1);
        cond.Date = (short) calendar.get(Calendar.DATE);
        // Years up to 2000, such as an unset start year, are replaced with 2001.
        if (cond.Year <= 2000) {
            cond.Year = 2001;
        }
        cond.FromTime = (short) getStartMinutes(!forbidUseTime);
        cond.TimeSpan = 0;
        cond.DateSpan = 0;

        // Resets the calendar to the possibly clamped date so the weekday matches the stored Year,
        // Month and Date.
        calendar.set(cond.Year, cond.Month - 1, cond.Date);
        int wd = calendar.get(Calendar.DAY_OF_WEEK);
        cond.Week = (short) HyDefineD.ConstR.WeekMapped[wd];
        // Packs the date as yyyymmdd digits, the key HolidayManager looks up.
        int valueOfDay = cond.Year * 10000 + cond.Month * 100 + cond.Date;
        int wdtype = HolidayManager.getInstance().getDayType(valueOfDay);
        // Day type 1 marks a holiday and 2 a workday. Any other value leaves both flags at 0.
        cond.IsHoliday = (short) (wdtype == 1 ? 1 : 0);
        cond.IsWorkday = (short) (wdtype == 2 ? 1 : 0);

        return cond;
    }

    /**
     * The result callback only logs the error code, or a warning when no error object arrives.
     */
    private void sendTruckInfo() {
        CldHyAPI.getInstance().addTruckInfo(vehicle, new ICldOlsResultListener() {
            
            @Override
            public void onGetResult(CldErrCode cldErrCode) {
                if (cldErrCode != null) {
                    CldLog.d("hy268_log",
                            "addTruckInfo:errCode=" + cldErrCode.errCode + ",errMsg=" + cldErrCode.errMsg);
                } else {
                    CldLog.w("hy268_log", "addTruckInfo:cldErrCode is null!");
                }
            }
        });
    }

    /**
     * Returns null when the file could not be read. The held vehicle then stays unchanged.
     */
    public VehicleBean reloadVehicle() {
        return loadVehicle();
    }
}
