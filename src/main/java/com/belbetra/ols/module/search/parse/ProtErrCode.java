/*
 * Carries a server error code and message and turns them into a ProtCommon.ErrorCode status;
 * protParse also removes the cached HTTP response for the request when the code is non-zero.
 */
package com.belbetra.ols.module.search.parse;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;

public class ProtErrCode {
	public ProtCommon.ErrorCode status; //错误码
	public int errorCode  = 0;
	public String errorMessage = "success!";
	
	public void protParse(String reqKey){
		// A non-zero code always replaces status and removes the cache entry for reqKey when one
		// is given; with code 0 an existing status is kept, and only a null one is set to success.
		if(errorCode != 0){
			this.status = new ProtCommon.ErrorCode(errorCode, errorMessage);
			if(!TextUtils.isEmpty(reqKey)){
				CldLog.d("auth", "auth failed! clear cach!");
				CldHttpClient.removeCache(reqKey);
			}
		}else if(this.status == null){
			this.status = new ProtCommon.ErrorCode(0, "success!");
		}
	}
	
	public ProtErrCode(){
		// Field initializers have already run at this point, so status starts as code 0 with
		// "success!".
		status = new ProtCommon.ErrorCode(errorCode, errorMessage);
	}
	
	public ProtErrCode(int errorCode, String errorMessage){
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		status = new ProtCommon.ErrorCode(errorCode, errorMessage);
	}
	
	public ProtCommon.ErrorCode getErrorcode() {
		return status;
	}

}
