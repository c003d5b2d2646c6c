/*
 * Wraps a native custom camera store in Java calls: every public method hands its arguments
 * unchanged to a private native counterpart and returns that call's int result. Most calls address
 * entries by cache index, and getIndexByKey maps a key to such an index. Items move between Java
 * and native code as HPCustomCameraItem objects, while save, reload and reInit act on the store as
 * a whole.
 */
package hmi.packages;

public class HPCustomCameraAPI
{	
	/**
	 * Camera entry exchanged with the native store; it adds a modified flag, a long key and a
	 * short prompt field to the inherited camera data.
	 */
	public static class HPCustomCameraItem extends HPOSALDefine.NaviCamera
	{
		public boolean blModified = false;
		public long ulKey;
		public short b13PromptDis;
	}

	/**
	 * This overload compares a point rather than a name: it forwards to hpIsSamePosition, while
	 * the String overload below uses hpIsSameName.
	 */
	public int isSameName(HPDefine.HPWPoint pHPWPoint, int iCacheIndex)
	{	
        return hpIsSamePosition(pHPWPoint, iCacheIndex);
	}

	public int isSameName(String pName, int iCacheIndex)
	{	
        return hpIsSameName(pName, iCacheIndex);
	}
	
	
	/**
	 * Native entry points, reachable only through the public wrappers in this class; the typed
	 * holder arguments of those wrappers are widened to Object at this boundary.
	 */
	private native int		hpGetADUData		(long pulData, String b7Catalog, Object pui2Size_, Object piErrCode_ );
	private native int		hpIsSamePosition	(Object pptRef, int iCacheIndex );
	private native int		hpIsSameName		(String pName, int iCacheIndex );
	private native int 		hpGetCount			( );
	private native int 		hpGetItem			(int pCacheIndex_, Object pHPCustomCameraItem );
	private native int 		hpSetItem			(int pCacheIndex_, Object pHPCustomCameraItem );
	private native int 		hpAdd				(Object pHPCustomCameraItem );
	private native int 		hpIsSameItem		(Object plCacheIndexOut_, String b7Catalog, int iCacheIndex );
	private native int		hpUpdate			(Object pRef, int iCacheIndex );
	private native int 		hpDelete			(int pCacheIndex );
	private native int 		hpReInit			( );
	private native int 		hpSetUploadingState	(boolean pbBeginEnd );
	private native int		hpGetVersionNo		(Object plVersion_, String b7Catalog, int iVersionNoType );
	private native int		hpSizeofADUData		( );
	private native int 		hpGetIndexByKey		(int plKey );
	private native int 		hpSave				( );
	private native int 		hpReload			( );

	/**
	 * Size and iErrCode are holder objects handed to native code, while pulData goes across as a
	 * plain long value.
	 */
	public int getADUData(long pulData, String b7Catalog, HPDefine.HPPointer Size, HPDefine.HPLongResult iErrCode)
	{	
        return hpGetADUData(pulData, b7Catalog, Size, iErrCode);
	}


	public int getCount()
	{
		return hpGetCount();
	}
	
	public int getItem(int pCacheIndex_, HPCustomCameraItem pOsalCustomCameraItem )
	{
		return hpGetItem (pCacheIndex_, pOsalCustomCameraItem);
	}
	
	public int setItem(int pCacheIndex_, HPCustomCameraItem pOsalCustomCameraItem )
	{
		return hpSetItem (pCacheIndex_, pOsalCustomCameraItem);
	}

	public int add(HPCustomCameraItem pOsalCustomCameraItem )
	{
		return hpAdd (pOsalCustomCameraItem);
	}
	
	public int isSameItem(HPDefine.HPLPoint plCacheIndexOut_, String b7Catalog, int iCacheIndex )
	{
		return hpIsSameItem (plCacheIndexOut_, b7Catalog, iCacheIndex);
	}
	
	public int update(Object pRef, int iCacheIndex )
	{
		return hpUpdate(pRef, iCacheIndex);
	}

	public int delete(int pCacheIndex )
	{
		return hpDelete(pCacheIndex);
	}

	public int reInit( )
	{
		return hpReInit();
	}
	
	public int setUploadingState(boolean pbBeginEnd )
	{
		return hpSetUploadingState(pbBeginEnd);
	}
	
	public int getVersionNo(HPDefine.HPLongResult plVersion_, String b7Catalog, int iVersionNoType )
	{
		return hpGetVersionNo(plVersion_, b7Catalog, iVersionNoType);
	}

	public int sizeofADUData( )
	{
		return hpSizeofADUData();
	}
	
	/**
	 * Takes the key as an int, while HPCustomCameraItem stores ulKey as a long.
	 */
	public int getIndexByKey(int plKey )
	{
		return hpGetIndexByKey(plKey);
	}

	public int save( )
	{
		return hpSave();
	}

	public int reload( )
	{
		return hpReload();
	}
}
