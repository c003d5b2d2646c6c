package com.belbetra.nv.favorites;

/**
 * Outcome of a cloud sync of favourites or often-used places, reported through OnSyncListener.
 */
public enum SyncError {
	/** 同步成功 */
	SYNC_SUCCESS,
	/** 超出云端容量 */
	SYNC_OVERFLOW,
	/** 其他结果 */
	SYNC_OTHER_RESULT,
	/** 账号在别处登录 */
	SYNC_LOGIN_SQUEEZED,
	/** 网络异常 */
	SYNC_NET_EXCEPTION,
	/** 正在登录 */
	SYNC_LOGINING,
	/** 未登录 */
	SYNC_NO_LOGIN
}
