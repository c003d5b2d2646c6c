/*
 * Java wrapper over a native subscription store: each public method forwards its arguments to the
 * private native method of the same name with an hp prefix and returns that method's int
 * unchanged. HPSSBItem is the record passed to add, getItem and setItem. The public signatures
 * narrow the Object parameters of the natives to concrete holder and buffer types, and that
 * narrowing is the only Java-side typing these calls get.
 */
package hmi.packages;

public class HPSubscribeAPI {
	/**
	 * Plain record exchanged with the native add, getItem and setItem calls; it has no methods, so
	 * all of its meaning lies in the fields read or written on the native side.
	 */
	public static class HPSSBItem
	{
	    public int lID;				        //位置id 
	    public int lCityID;				    //城市id，如果类型为订阅消息，则lCityID为订阅id    
	    public int lDistrictID;
	    public short iType;			        //周边位点种类
	    /**
	     * Allocated with the item, so every new HPSSBItem carries a non-null point object, just as
	     * uiName starts as an empty string rather than null.
	     */
	    public HPDefine.HPWPoint   wPoint = new HPDefine.HPWPoint();	    //位点的经纬度坐标
	    public String uiName = "";		    //位点名称
	}

	
	
	/**
	 * Every native takes Object where an item, holder or buffer is expected; the public wrappers
	 * below supply the concrete parameter types.
	 */
	private native int  hpAdd(Object ofItem);
	
	private native int  hpDelete(int lKey);
	
	private native int  hpGetADUData(long lID, String lpDestDificationID, Object lpDestBuffer, Object lpSize);
	
	private native int  hpGetCount();	
	
	private native int  hpGetIndexByKey(int lKey);	
	
	private native int  hpGetItem(int lID, Object ofItem);	
	
	private native int  hpGetPackageData(Object lpstBuffer, Object plBufferSize, Object plPackageLength);	
	
	private native int  hpGetPackageSize();	
	
	private native int  hpGetVersionNo(Object plVersionNo, Object lpDestNavicode, int dwSize);	
	
	private native int  hpIsSameItem(Object ofItemCenterPoint, String uiName, int lID);	
	
	private native int  hpReInit();	
	
	private native int  hpRecover();	
	
	private native int  hpReload();	
	
	private native int  hpSave();		
	
	private native int  hpSetItem(int lID, Object ofItem);	
	
	private native int  hpSetUploadingState(boolean bUploading);	
	
	private native int  hpSizeofADUData();	
	
	private native int  hpSync(Object lpSrcBuffer, int lPackageLength);	
	
	private native int  hpUpdate(Object lpPack, int lLength);	
	



	
	public int add(HPSSBItem ofItem)
	{
		return hpAdd(ofItem);
	}	
	
	public int delete(int lKey)
	{
		return hpDelete(lKey);
	}	

	/**
	 * The buffer and size holders are passed to the native call as plain Objects without any
	 * check, so the declared parameter types here are the only guard on what reaches it.
	 */
	public int getADUData(long lID, String lpDestDificationID, HPDefine.HPPointer lpDestBuffer, HPDefine.HPLongResult lpSize)
	{
		return hpGetADUData(lID, lpDestDificationID, lpDestBuffer, lpSize);
	}
	
	public int getCount()
	{
		return hpGetCount();
	}	
	
	public int getIndexByKey(int lKey)
	{
		return hpGetIndexByKey(lKey);
	}	
	
	public int getItem(int lID, HPSSBItem ofItem)
	{
		return hpGetItem(lID, ofItem);
	}	
	
	/**
	 * The wrapper types this as a byte array plus an int and a 64-bit result holder; native
	 * hpGetPackageData only sees three Objects.
	 */
	public int getPackageData(byte[] lpstBuffer, HPDefine.HPIntResult plBufferSize, HPDefine.HPLong64Result plPackageLength)
	{
		return hpGetPackageData(lpstBuffer, plBufferSize, plPackageLength);
	}	
	
	public int getPackageSize()
	{
		return hpGetPackageSize();
	}	
	
	public int getVersionNo(HPDefine.HPLongResult plVersionNo, String lpDestNavicode, int dwSize)
	{
		return hpGetVersionNo(plVersionNo, lpDestNavicode, dwSize);
	}	
	
	public int isSameItem(HPDefine.HPWPoint ofItemCenterPoint, String uiName, int lID)
	{
		return hpIsSameItem(ofItemCenterPoint, uiName, lID);
	}	
	
	public int reInit()
	{
		return hpReInit();
	}	
	
	public int recover()
	{
		return hpRecover();
	}	
	
	public int reload()
	{
		return hpReload();
	}	
	
	public int save()
	{
		return hpSave();
	}		
	
	public int setItem(int lID, HPSSBItem ofItem)
	{
		return hpSetItem(lID, ofItem);
	}	
	
	public int setUploadingState(boolean bUploading)
	{
		return hpSetUploadingState(bUploading);
	}	
	
	public int sizeofADUData()
	{
		return hpSizeofADUData();
	}	
	
	public int sync(byte[] lpSrcBuffer, int lPackageLength)
	{
		return hpSync(lpSrcBuffer, lPackageLength);
	}	
	
	/**
	 * Unlike the other wrappers, this keeps the parameter as Object, so a value of any type
	 * reaches hpUpdate unchecked.
	 */
	public int update(Object lpPack, int lLength)
	{
		return hpUpdate(lpPack, lLength);
	}	
	


}
