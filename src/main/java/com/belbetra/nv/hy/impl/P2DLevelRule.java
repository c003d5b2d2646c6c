/*
 * Turns a float into an integer level using two rules. rule0 scales by ten and uses fixed levels
 * below 0.3. rule1 scales by ten below 10 and continues in whole units from 10 upward.
 */
package com.belbetra.nv.hy.impl;

import com.belbetra.nv.hy.listener.ItfSets;

public class P2DLevelRule implements ItfSets.IRuleP2DLevel {
    @Override
    public int rule0(float value) {
        int front = 1;
        int back = 3;
        // At 0.3 and above the level is ceil(value*10), e.g. 0.45 gives 5. Below 0.3, values from
        // 0 up to 0.1 give 1, values up to 0.2 give 2, and anything else, negatives included,
        // gives 3.
        if (Float.compare(value, 0.3f) >= 0) {
            front = (int) Math.ceil(value * 10);
            back = front;
        } else {
            // 0.3 以下按区间固定为 1~3 级
            if (Float.compare(value, 0.0f) >= 0 && Float.compare(value, 0.1f) < 0) {
                front = 1;
                back = 1;
            } else if (Float.compare(value, 0.1f) >= 0
                    && Float.compare(value, 0.2f) < 0) {
                front = 2;
                back = 2;
            } else {
                front = 3;
                back = 3;
            }
        }

        return back;
    }

    @Override
    public int rule1(float value) {
        int ret = 0;
        if (value > 0) {
            if (value < 10) {
                // e.g. 2.34 gives 24 and 9.95 gives 100.
                ret = (int) Math.ceil(value * 10);
            } else {
                // From 10 on the level is ceil(value)+90, e.g. 12.3 gives 13+90=103; zero or
                // negative input keeps 0.
                ret = (int) Math.ceil(value) + 90;
            }
        }
        return ret;
    }
}
