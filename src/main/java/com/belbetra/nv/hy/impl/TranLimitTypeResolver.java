/*
 * Converts restriction codes between two numbering schemes. getHyType maps single-bit flag values
 * to small codes, getHpType maps small codes back to flags, and getTypeText finds a display label
 * for either form. Labels come from HyDefineT.HyLimitType.szText when the code is a valid index
 * into that array; codes 101 to 104 beyond it get fixed labels.
 */
package com.belbetra.nv.hy.impl;

import com.belbetra.nv.hy.base.HyDefineT;
import com.belbetra.nv.hy.listener.ItfSets;

/**
 * 沿途限制类型转换 102 检查站 103 收费站 104 省界收费站
 */

public class TranLimitTypeResolver implements ItfSets.ITranLimitType {
    /**
     * Only exact single-flag values match; a combined value such as 3 (1|2) falls to default and
     * gives 0.
     */
    @Override
    public int getHyType(int type, int direct) {
        switch (type) {
            case 1:
                // Flag 1 maps to 102, not to 1; it is flag 128 that maps to 1.
                return 102;
            case 2:
                return 6;
            case 4:
                return 21;
            case 8:
                return 3;
            case 16:
                return 5;
            case 32:
                return 4;
            case 64:
                return 9;
            case 128:
                return 1;
            case 256:
                return 2;
            case 512:
                return 7;
            case 1024:
                return 19;
            case 268435456:
                return 20;
            case 536870912:
                return 8;
            default:
                return 0;

        }
    }

    @Override
    public String getTypeText(int type, int direct) {
        String[] szText = HyDefineT.HyLimitType.szText;
        // The switch runs only when type is a valid index, so flags such as 128 or 1024 reach
        // their case only if szText is longer than the flag value. Otherwise they skip to the
        // fixed checks below.
        if (type >= 0 && type < szText.length) {
            // A small code and its matching flag share one label, e.g. 4 and 32 both read
            // szText[4], which agrees with getHyType(32) == 4.
            switch (type) {
                case 1:
                case 128:
                    return szText[1];
                case 2:
                case 256:
                    return szText[2];
                case 4:
                case 32:
                    return szText[4];
                case 5:
                case 16:
                    return szText[5];
                case 6:
                    return szText[6];
                case 7:
                case 512:
                    return szText[7];
                case 8:
                case 536870912:
                    return szText[8];
                case 9:
                case 64:
                    return szText[9];
                case 19:
                case 1024:
                    return szText[19];
                case 20:
                case 268435456:
                    return szText[20];
                case 21:
                    return szText[21];
                case 22:
                    return szText[22];
                case 102:
                    return szText[102];
                default:
                    // Any in-range code without a case, such as 3 or 10, falls back to szText[0].
                    return szText[0];
            }
        }
        // Reached only when type is negative or past the end of szText; any value other than 101
        // to 104 yields an empty string.
        if (type == 102) {
            return "检查站";
        } else if (type == 101) {
            return "窄路";
        } else if (type == 103) {
            return "收费站";
        } else if (type == 104) {
            return "省界收费站";
        }
        return "";
    }

    /**
     * Reverses getHyType, e.g. 4 gives 32 and getHyType(32) gives 4 again; 102 gives 1.
     */
    @Override
    public int getHpType(int type, int direct) {

        switch (type) {
            case 102:
                return 1;
            case 1:
                return 128;
            case 2:
                return 256;
            case 3:
                return 8;
            case 4:
                return 32;
            case 5:
                return 16;
            case 6:
                return 2;
            case 7:
                return 512;
            case 8:
                return 536870912;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                // Codes 9 through 18 all collapse onto flag 64, so a round trip through getHyType
                // returns 9 for every one of them.
                return 64;
            case 19:
                return 1024;
            case 20:
                return 268435456;
            case 21:
                return 4;
            default:
                return 0;

        }
    }
}
