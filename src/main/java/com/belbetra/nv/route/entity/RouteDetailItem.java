/*
 * Holds one road entry from the guidance road detail list and orders entries by road-type rank,
 * then by priority, so an ascending sort puts higher-ranked road types first and, within a rank,
 * higher priority first.
 */
package com.belbetra.nv.route.entity;

import hmi.packages.HPGuidanceAPI;

public class RouteDetailItem implements Comparable<RouteDetailItem> {
    public HPGuidanceAPI.HPGDRDInfo guidanceInfo;
    public String roadName;
    public int priority;
    public int index;
    // rank of each road type, indexed by eRoadType
    public int[] roadTypeRank = new int[] { 0, 2, 6, 5, 4, 3 };
    
    @Override
    public int compareTo(RouteDetailItem other) {
        // Returns 1 when the other entry's road type ranks higher, or when other is null. For
        // example, this type 1 (rank 2) against type 2 (rank 6) gives 6 - 2 = 4, so this entry
        // sorts after the other.
        if (other == null || compareRoadRank(guidanceInfo.eRoadType, other.guidanceInfo.eRoadType) > 0) {
            return 1;
        } else if(compareRoadRank(guidanceInfo.eRoadType, other.guidanceInfo.eRoadType) == 0 && priority < other.priority) {
            return 1;
        } else if(compareRoadRank(guidanceInfo.eRoadType, other.guidanceInfo.eRoadType) == 0 && priority == other.priority){
            return 0;
        }else {
            return -1;
        }
    }
    
    /**
     * Indexes roadTypeRank directly, so both road types must be 0 to 5.
     */
    private int compareRoadRank(int roadType1, int roadType2) {
        return roadTypeRank[roadType2] - roadTypeRank[roadType1];
    }
}
