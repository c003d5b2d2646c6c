/*
 * One restriction location on a route. It holds the RLimit rules that apply there, its position
 * (waypoint, segment, link and cell ids), its distances from the start and from the car, its pass
 * state and an optional turn list. isValid reports whether any rule is currently valid. The
 * toString variants build a one-line field dump, optionally followed by each rule. Error text is
 * collected through setError and read back with getError.
 */
package com.belbetra.nv.hy.base;

import hmi.packages.HPDefine;
import hmi.packages.HPRoutePlanAPI;

import java.util.ArrayList;
import java.util.List;

public class RouLimitObject {
    /**
     * isValid and toString both accept a null list here and treat it as empty.
     */
    public List<RLimit> lstRules = new ArrayList<RLimit>();
    public int hpIndex = -1;
    public short disorderId;
    public int rdIndex = -1;
    public int districtId = -1;
    public int geoType;
    public HPDefine.HPWPoint wpt = new HPDefine.HPWPoint();
    public int disToStart;
    public int disToCar;
    public int length;
    public String roadName;
    public int hpFlag;
    public boolean hpImpact;
    public boolean pass;
    public boolean hadPassed;
    public short segIndex;
    public short linkIndex;
    public short linkId;
    public int cellId;

    public List<HPRoutePlanAPI.HPRoadUID> uids;
    public short endSegIndex;
    public short endLinkIndex;
    public List<TurnObect> lstTurn;

    /**
     * Stays null until the first non-null setError, so getError needs at least one such call
     * before it.
     */
    private StringBuilder errorBuffer;

    private String wptToString() {
        return new StringBuffer(32).append("(").append(wpt.x).append(",").append(wpt.y)
                .append(")").toString();
    }

    /**
     * Returns at the first rule whose valid() is true. A null or empty list gives false.
     */
    public boolean isValid() {
        int size = lstRules != null ? lstRules.size() : 0;
        for (int i = 0; i < size; i++) {
            RLimit rLimit = lstRules.get(i);
            if (rLimit.valid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends rather than replaces, so repeated calls concatenate. The buffer is sized from the
     * first text, e.g. "abc" gives a capacity of 19. A null text is ignored.
     */
    public void setError(String text) {
        if (text != null) {
            if (errorBuffer == null) {
                int len = text.length();
                errorBuffer = new StringBuilder(len + 16);
            }
            errorBuffer.append(text);
        }
    }

    @Override
    public String toString() {
        return toString(false);
    }

    /**
     * With hasDetails, each rule is appended as its index, a colon and its toString, with no
     * separator between rules. The "\\n" pieces are the literal characters backslash and n, not
     * line breaks. A null list appends "lstRules.size()=0" with no leading comma.
     */
    public String toString(boolean hasDetails) {
        StringBuilder builder = new StringBuilder(1024);
        builder.append("geoType=").append(geoType)
                .append(",wpt=").append(wptToString())
                .append(",disToStart=").append(disToStart)
                .append(",disToCar=").append(disToCar)
                .append(",length=").append(length)
                .append(",roadName=").append(roadName)
                .append(",rdIndex=").append(rdIndex)
                .append(",districtId=").append(districtId)
                .append(",pass=").append(pass)
                .append(",hadPassed=").append(hadPassed)
                .append(",hpFlag=").append(hpFlag)
                .append(",hpImpact=").append(hpImpact)
                .append(",segIndex=").append(segIndex)
                .append(",linkIndex=").append(linkIndex)
                .append(",disorderId=").append(disorderId)
                .append(",linkId=").append(linkId)
                .append(",cellId=").append(cellId);
        if (lstRules != null) {
            builder.append(",lstRules.size()=").append(lstRules.size());
            if (hasDetails) {
                builder.append(",details= \\n");
                for (int i = 0; i < lstRules.size(); i++) {
                    builder.append(i).append(":").append(lstRules.get(i).toString());
                }
                builder.append("\\n");
            }
        } else {
            builder.append("lstRules.size()=0");
        }
        return builder.toString();
    }

    public String getError() {
        return errorBuffer.toString();
    }
}
