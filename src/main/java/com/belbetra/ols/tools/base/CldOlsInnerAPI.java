package com.belbetra.ols.tools.base;

public class CldOlsInnerAPI {

	private static CldOlsInnerAPI instance = null;

	/**
	 * Created on the first call.
	 */
	public static CldOlsInnerAPI getInstance(){
		if (instance == null){
			instance = new CldOlsInnerAPI();
		}
		return instance;
	}
	
	private ICldOlsInnerListener listener;
	
	/**
	 * 内部使用接口：
	 * 对即将发送给服务器或者刚从服务器接收到的数据进行处理
	 * @param type  0:发送给服务器     1:从服务器接收到
	 * @param code  命令字
	 * @param key   短链接请求KEY
	 * @param intype1   输入参数类型 标识 1
	 * @param inData1   输入数据 标识 1
	 * @param inData2   输入数据 标识 2
	 */
	public void dealInOut(String type, String code, String key, int intype1, Object inData1, Object inData2) {
		// Without a listener the call does nothing.
		if (listener != null){
			listener.dealInOut(type, code, key, intype1, inData1, inData2);
		}
	}
		
	private CldOlsInnerAPI() {
	}
	
	public void setListener(ICldOlsInnerListener listener) {
		// Null is ignored, so once set the listener can be replaced but never cleared.
		if (listener != null) {
			this.listener = listener;
		}
	}
	
}
