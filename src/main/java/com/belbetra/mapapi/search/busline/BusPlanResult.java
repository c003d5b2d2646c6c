/*
 * Parcelable holder for the transfer plans of one bus plan search. Plans can be added one at a
 * time or swapped in as a list, and the list is written to and read from a Parcel as a single
 * list.
 */
package com.belbetra.mapapi.search.busline;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交换乘方案列表
 */
public class BusPlanResult implements Parcelable {
    /** 换乘方案列表 */
    private List<TransferPlan> transferPlans = new ArrayList<TransferPlan>();

    public BusPlanResult() {

    }

    /**
     * Recreates the list if a parcel left it null, and skips null plans.
     */
    public void addTransferPlans(TransferPlan transferPlan) {
        if (this.transferPlans == null) {
            this.transferPlans = new ArrayList<TransferPlan>();
        }
        if (transferPlan != null) {
            this.transferPlans.add(transferPlan);
        }
    }

    /**
     * Copies the given plans into its own list after clearing it, so later changes to the caller's
     * list do not affect this result; null just empties it.
     */
    public void setTransferPlans(List<TransferPlan> transferPlans) {
        if (this.transferPlans == null) {
            this.transferPlans = new ArrayList<TransferPlan>();
        }
        this.transferPlans.clear();
        if (transferPlans != null) {
            this.transferPlans.addAll(transferPlans);
        }
    }

    public static final Creator<BusPlanResult> CREATOR = new Creator<BusPlanResult>() {
        @Override
        public BusPlanResult createFromParcel(Parcel source) {
            return new BusPlanResult(source);
        }

        @Override
        public BusPlanResult[] newArray(int size) {
            return new BusPlanResult[size];
        }
    };

    /**
     * Reads back the list written by writeToParcel, using TransferPlan's class loader to rebuild
     * each element.
     */
    public BusPlanResult(Parcel parcel) {
        this.transferPlans = parcel.readArrayList(TransferPlan.class
                .getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取换乘方案列表
     * @return
     */
    public List<TransferPlan> getTransferPlans() {
        return this.transferPlans;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeList(transferPlans);
    }
}
