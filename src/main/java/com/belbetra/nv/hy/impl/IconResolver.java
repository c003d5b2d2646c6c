/*
 * Picks an integer icon id from a fixed table keyed by cutype and type, and returns 0 when the
 * pair has no entry. Several cutype values share one row through stacked case labels. Each row
 * holds up to three ids, for type 0, 1 and 3.
 */
package com.belbetra.nv.hy.impl;

import com.belbetra.nv.hy.listener.ItfSets;

/**
 * 根据类型获取图标
 */

public class IconResolver implements ItfSets.IGetIconListener {
    /**
     * Rows come in two styles. The if-chain rows accept only type 0, 1 or 3 and break out to the
     * final 0 for anything else. The ternary rows give the type-1 id for any type other than 0 and
     * 3. For example, cutype 12 with type 2 returns 49770, but cutype 1 with type 2 returns 0.
     */
    @Override
    public int getIcon(int cutype, int type, String instList, int nextdis) {

        // Stacked labels share one row, so cutype 8 yields exactly the same ids as cutype 3, and
        // cutypes 4, 5, 9 and 10 all yield the same ids.
        switch (cutype) {
            case 1:
                if (type == 0) {
                    return 49630;
                } else if (type == 1) {
                    return 49810;
                } else if (type == 3) {
                    return 49990;
                }
                // Reached for types other than 0, 1 and 3, such as 2 or -1; the break leads to the
                // 0 return.
                break;
            case 2:
                if (type == 0) {
                    return 49620;
                } else if (type == 1) {
                    return 49800;
                } else if (type == 3) {
                    return 49980;
                }
                break;
            case 3:
            case 8:
                if (type == 0) {
                    return 49650;
                } else if (type == 1) {
                    return 49830;
                } else if (type == 3) {
                    return 50010;
                }
                break;
            case 4:
            case 5:
            case 9:
            case 10:
                if (type == 0) {
                    return 49610;
                } else if (type == 1) {
                    return 49790;
                } else if (type == 3) {
                    return 49970;
                }
                break;
            case 6:
            case 7:
                if (type == 0) {
                    return 49640;
                } else if (type == 1) {
                    return 49820;
                } else if (type == 3) {
                    return 50000;
                }
                break;
            case 11:
            case 17:
                // Type 1, type 2 and any other value that is not 0 or 3 land on 49780 here.
                return type == 0 ? 49600 : type == 3 ? 49960 : 49780;
            case 12:
                return type == 0 ? 49590 : type == 3 ? 49950 : 49770;
            case 13:
                return type == 0 ? 49570 : type == 3 ? 49930 : 49750;
            case 14:
                return type == 0 ? 49560 : type == 3 ? 49920 : 49740;
            case 15:
                return type == 0 ? 49580 : type == 3 ? 49940 : 49760;
            case 16:
                return type == 0 ? 49690 : type == 3 ? 50040 : 49870;
            case 18:
                return type == 0 ? 49720 : type == 3 ? 50060 : 49900;
            case 19:
                if (type == 0) {
                    return 49710;
                } else if (type == 1) {
                    return 49890;
                } else if (type == 3) {
                    return 50050;
                }
                break;
            case 22:
                if (type == 0) {
                    return 49660;
                } else if (type == 1) {
                    return 49840;
                } else if (type == 3) {
                    return 50020;
                }
                break;
            // Rows 101 to 103 only know types 0 and 1, so type 3 gives 0 for them.
            case 101:
                if (type == 1) {
                    return 49850;
                } else if (type == 0) {
                    return 49670;
                }
                break;
            case 102:
                if (type == 1) {
                    return 50130;
                } else if (type == 0) {
                    return 50120;
                }
                break;
            case 103:
                if (type == 1) {
                    return 50110;
                } else if (type == 0) {
                    return 50100;
                }
                break;
            case 104:
                // Types 0 and 1 share a single id for this cutype.
                if (type == 1 || type == 0) {
                    return 50090;
                }
                break;
        }
        // 0 marks no match: either an unlisted cutype such as 20, or a type that its row does not
        // cover.
        return 0;
    }
}
