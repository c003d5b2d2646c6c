/*
 * A route restriction rule built on UnitRule that adds an image id, a gtype and a tutime flag; its
 * equality and ordering are both driven by the inherited type field.
 */
package com.belbetra.nv.hy.base;

import android.text.TextUtils;

public class RLimit extends UnitRule implements Comparable<RLimit> {
    public int imgid;
    public int gtype = 0;
    public boolean tutime;

    /**
     * Two limits match when ruid and type are the same, or when type, gtype and text are the same.
     * The text check is null-tolerant through TextUtils.equals. A null argument gives false.
     */
    @Override
    public boolean equals(Object o) {
        RLimit other = (RLimit) o;
        boolean same = false;
        if (other != null) {
            same = (this.ruid == other.ruid && this.type == other.type)
                    || (type == other.type && this.gtype == other.gtype && TextUtils
                    .equals(text, other.text));
        }
        return same;
    }

    @Override
    public String toString() {
        return new StringBuilder(128).append("ruid=").append(ruid).append(",valid=")
                .append(valid).append(",gtype=").append(gtype).append(",imgid=").append(imgid)
                .append(",tutime=").append(tutime).append(",text=").append(text).toString();
    }

    /**
     * Sorts ascending by type, e.g. types 3 and 1 give 2, so the type-1 rule comes first.
     */
    @Override
    public int compareTo(RLimit other) {
        return this.type - other.type;
    }

    /**
     * Only types 1 and 2 count as geographic points.
     */
    public boolean isGeoPoint() {
        return (type == 1 || type == 2);
    }
}
