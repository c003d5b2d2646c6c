package com.belbetra.navisdk.track;

import hmi.packages.HPHistoryTrackAPI;

/**
 * 历史轨迹信息: the engine's track item under the SDK's name, filled and read by CldHistoryTrack.
 */
public class CldHistoryTrackItem extends HPHistoryTrackAPI.HPHistoryTrackItem {
}
