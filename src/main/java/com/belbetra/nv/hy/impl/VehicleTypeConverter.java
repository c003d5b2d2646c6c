/*
 * Maps vehicle type codes 1 to 4 onto two other code sets. getDTType gives 8 down to 5, with 14
 * for any other code. getHPType gives successive single-bit values, with 0 for any other code.
 */
package com.belbetra.nv.hy.impl;

import com.belbetra.nv.hy.listener.ItfSets;

/**
 * 车辆类型转换规则
 */

public class VehicleTypeConverter implements ItfSets.IRuleCvtVehicle {
    @Override
    public int getDTType(int vehiType) {
        switch (vehiType) {
            case 1:
                return 8;
            case 2:
                return 7;
            case 3:
                return 6;
            case 4:
                return 5;
        }

        return 14;
    }

    @Override
    public int getHPType(int vehiType) {
        switch (vehiType) {
            case 1:
                return 16777216;
            case 2:
                return 33554432;
            case 3:
                return 67108864;
            case 4:
                return 134217728;
        }
        return 0;
    }
}
