/*
 * Wraps a native platform layer for the map engine. Most public methods hand their arguments to a
 * private native method and return its result. setExecutePath first enables logging and picks
 * system font files, while getTickCount and sleep stay in Java on SystemClock, and callback
 * objects registered through setMsgApi are also kept in this instance's fields. File handles,
 * memory blocks and read-write locks come back from native calls as HPDefine.HPFile or
 * HPDefine.HPPointer and are passed back in to the matching calls: openFile with closeFile, malloc
 * with free, and createReadWriteLock with destroyReadWriteLock.
 */
package hmi.packages;

import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

public class HPOSEXAPI {

	/**
	 * Set only by setMsgApi; holding the listeners here keeps them reachable from Java for as long
	 * as this instance is.
	 */
	private HPOSEXMessageInterface mOnPostMessage;
	private HPOSEXMessageInterface mOnSendMessage;
	public static final class HPFileAccessMode {
		/** 默认Window文件存取，以文件名形式存取 */
		public static final int eFileAccessMode_Default = 0;
		/**
		 * Zip-file mode, the one alternative to the default code 0.
		 */
		public static final int eFileAccessMode_ZipFile = 1;
	}
	
	/**
	 * Seek origins with the same 0, 1 and 2 values as C stdio's SEEK_SET, SEEK_CUR and SEEK_END.
	 */
	public static class HPFileOrigin {
		public static final int SEEK_SET = 0;
		public static final int SEEK_CUR = 1;
		public static final int SEEK_END = 2;
	}
	
	/**
	 * Callback shape handed to the native side by setMsgApi; it carries a source object, a message
	 * ID and two int parameters, and returns an int result.
	 */
	public interface HPOSEXMessageInterface {
		public int onTransferMessage(Object form, int msgID, int wParam, int lParam);
	}
	
	/**
	 * Static, so it needs no instance; it calls the static native hook directly.
	 */
	public static void setNdzLegacyMode(int mode) {
		hpSetNdzLegacyMode(mode);
	}
	
	/**
     * Set the execute path; turns logging on when hplog.txt exists there
     * and selects the system fonts before passing the path on.
     * @param path String of the path(from /)
	 */
    public int setExecutePath(String path)
    {
    	// Logging is only ever switched on here, never off: if path/hplog.txt exists HPLog.isLog
    	// becomes true, and a later call with a path lacking the file leaves it true.
    	File fileLog = new File(path+"/hplog.txt");
    	if(fileLog.exists())
    		HPLog.isLog = true;
    	// 设置字体路径
    	boolean bLoadedFont = true;
    	// Font choice depends on the API level. Below 24, NotoSansSC and Roboto must both exist
    	// and are set as the main and western fonts. From 24 on, DroidSansFallback is tried first
    	// and NotoSansCJK second, each set alone with a null western font.
    	if (Build.VERSION.SDK_INT < 24) {    		
    		File fontFile = new File("/system/fonts/NotoSansSC-Regular.otf");
    		File fontFileE = new File("/system/fonts/Roboto-Regular.ttf");
    		if (fontFile.exists() && fontFileE.exists()) {
    			setFontPath("/system/fonts/NotoSansSC-Regular.otf", "/system/fonts/Roboto-Regular.ttf");
    		} else {
    			bLoadedFont = false;
    		}
		} else if (Build.VERSION.SDK_INT >= 24)
		{
			File fontFile = new File("/system/fonts/DroidSansFallback.ttf");
			File fontFileE = new File("/system/fonts/NotoSansCJK-Regular.ttc");
			if (fontFile.exists()) {
				setFontPath("/system/fonts/DroidSansFallback.ttf", null);
			} else if(fontFileE.exists()) {
				setFontPath("/system/fonts/NotoSansCJK-Regular.ttc", null);
			} else {
				bLoadedFont = false;
			}				
		} else {
			bLoadedFont = false;
		}
		// Second pass when the level-specific pick failed, tried in order: DroidSansFallback
		// alone, NotoSansHans with Roboto, then NotoSansSC with Roboto. Example: on level 24 with
		// neither DroidSansFallback nor NotoSansCJK but with NotoSansHans and Roboto, the first
		// pass sets nothing and this pass picks Hans plus Roboto. If none match, no font path is
		// set in this call.
		if (!bLoadedFont) {
			File fontFile = new File("/system/fonts/DroidSansFallback.ttf");
			File hansFontFile = new File("/system/fonts/NotoSansHans-Regular.otf");
			File robotoFontFile = new File("/system/fonts/Roboto-Regular.ttf");
			File scFontFile = new File("/system/fonts/NotoSansSC-Regular.otf");
			if (fontFile.exists()) {
				setFontPath("/system/fonts/DroidSansFallback.ttf", null);
			} else if (hansFontFile.exists() && robotoFontFile.exists()) {
				setFontPath("/system/fonts/NotoSansHans-Regular.otf", "/system/fonts/Roboto-Regular.ttf");
			} else if (robotoFontFile.exists() && scFontFile.exists()) {
				setFontPath("/system/fonts/NotoSansSC-Regular.otf", "/system/fonts/Roboto-Regular.ttf");
			}
		}
    	
        // The path reaches the native side only after the font step, and its result is returned
        // whether or not any font was set.
        return hpSetExecutePath(path);
    }
    
    /**
     * Set the Font for map
     * @param fontPath String of the Full Path (from /)
     * @param westFontPath String of the Full Path of the western font, may be null
    */
    public int setFontPath(String fontPath, String westFontPath) {
    	// Logs both paths at debug level; a null western path prints as the text null.
    	Log.d("CLDLOGTAG", "FontPath:" + fontPath + ",WestFontPath:" + westFontPath);
    	return hpSetFontPath(fontPath, westFontPath);
    }
    	
    /**
     * Set the msgApi
     * @param   onPostMessage OnPostMessage
     * @param   onSendMessage OnSendMessage
    */
    public int setMsgApi (HPOSEXMessageInterface onPostMessage, HPOSEXMessageInterface onSendMessage)
    {
    	// Stores the callbacks before registering them natively, so the fields already refer to
    	// them while the native call runs.
    	mOnPostMessage = onPostMessage;
    	mOnSendMessage = onSendMessage;
    	return hpSetMsgApi(onPostMessage, onSendMessage);
    }
    

	/**
	 * Each native method below has exactly one public wrapper in this class, which passes the
	 * arguments through unchanged.
	 */
	private static native void hpSetNdzLegacyMode(int nMode);
	private native int hpSetExecutePath(String path);
	private native int hpSetMsgApi(Object onPostMessage, Object onSendMessage);
	private native int hpSetCfgMainifestPath(Object cfgPath);
	
	private native int hpAddPack(String path);
	private native int hpTellFile(Object handle);
	private native int hpSeekFile(Object handle,int offset,int fromwhere);
	private native int hpReadFile(Object buffer,int size,int count,Object handle);
	private native int hpWriteFile(Object buffer,int size,int count,Object handle);
	private native int hpDelayWriteFile();
	private native int hpDeleteFile(String die_sPath);
	private native int hpCloseFile(Object handle);
	private native Object hpOpenFile(String fileName,String mode);
	private native int hpCleanUpUtil();
	private native int hpInitUtil();
	private native int hpSetFileApi(int iAccessMode);
	private native Object hpMalloc(int size);
	private native int hpFree(Object memblock);
	private native int hpMemcopy(Object memblock1,Object memblock2,int size);
    
    private native int hpSetFontPath(String fontPath, String westFontPath);
	private native int hpAddPackFast(String path, String key);
	private native int hpGetManifestGetInfo(Object info);
	private native void hpSetFreetypeMapTable(int[] tableBuffer);
	private native void hpSetOpenFileFilterID(int id);
	private native void hpSetMapVersionFile(String versionName);
	private native long hpGetCurrentThreadID();
	private native int hpSetScreenLayout(boolean layout);
	private native int hpResetScreenSize(int width, int height);
	private native int hpSetMagicCode(long magicCode);
	private native void hpClient2Window(Object point);
	private native void hpWindow2Client(Object point);
	private native int hpWriteLock(Object spinLock);
	private native int hpReadLock(Object spinLock);
	private native int hpReadWriteUnLock(Object spinLock);
	private native int hpTryWriteLock(Object spinLock);
	private native int hpTryReadLock(Object spinLock);
	private native int hpTimeWriteLock(Object spinLock, int millisecond);
	private native int hpTimeReadLock(Object spinLock, int millisecond);
	private native Object hpCreateReadWriteLock();
	private native int hpDestroyReadWriteLock(Object spinLock);
	
	
	private native int hpScaleRGB565JV(Object pDstBmp, int lDstSize, int lDstWidth, Object pSrcBmp, int lSrcSize, int lPicWidth, int lPicHeight);
	private native int hpScaleJPEGJv(Object pDstJpeg, int lDstSize, Object pSrcJpeg, int lSrcSize,
										   int lWidthPara, Object lpSrcWidth, Object lpSrcHeight,
										   int cxDstPic, int cyDstPic, int lPtnPutWidth, int lPtnPicHeight,
										   int lOffSetX, int lOffSetY, int lPtnWidth, int lPtnHeight);
	private native int hpDay2NightJV(Object pSrcData, int lSrcWidth, int lSrcHeight, int lDstWidth, int lDstHeight,
									 int lPutWidth, int lPutHeight, int lOffSetX, int lOffSetY);
    
	public int addPack(String path) {
		return hpAddPack(path);
	}
	
	public int addPackFast(String path, String key){
		return 	hpAddPackFast(path,key);
	}	
	
    public int getManifestGetInfo(HPOSALDefine.HPManifestInfo info) {
    	return hpGetManifestGetInfo(info);
    }
	
    public void setFreetypeMapTable(int[] tableBuffer) {
    	hpSetFreetypeMapTable(tableBuffer);
    }
    
    public void setOpenFileFilterID(int id) {
    	hpSetOpenFileFilterID(id);
    }
    
    public void setMapVersionFile(String fileName) {
    	hpSetMapVersionFile(fileName);
    }
    
    public long getCurrentThreadID() {
    	return hpGetCurrentThreadID();
    }
    
    public int setScreenLayout(boolean bLayer) {
    	return hpSetScreenLayout(bLayer);
    }
    
    public int resetScreenSize(int wParam, int lParam) {
    	return hpResetScreenSize(wParam, lParam);
    }
    
    public int setMagicCode(long lcode) {
    	return hpSetMagicCode(lcode);
    }
    
    /**
     * Returns nothing and takes one HPPoint, so any converted coordinates can only come back
     * through that object's fields.
     */
    public void client2Window(HPDefine.HPPoint pPoint) {
    	hpClient2Window(pPoint);
    }
    
    public void window2Client(HPDefine.HPPoint pPoint) {
    	hpWindow2Client(pPoint);
    }
    
    public int writeLock(HPDefine.HPPointer lpSpinLock) {
    	return hpWriteLock(lpSpinLock);
    }
    
    public int readLock(HPDefine.HPPointer lpSpinLock) {
    	return hpReadLock(lpSpinLock);
    }
    
    public int readWriteUnLock(HPDefine.HPPointer lpSpinLock) {
    	return hpReadWriteUnLock(lpSpinLock);
    }
    
    public int tryWriteLock(HPDefine.HPPointer lpSpinLock) {
    	return hpTryWriteLock(lpSpinLock);
    }
    
    public int tryReadLock(HPDefine.HPPointer lpSpinLock) {
    	return hpTryReadLock(lpSpinLock);
    }
    
    public int timeWriteLock(HPDefine.HPPointer lpSpinLock, int lTime) {
    	return hpTimeWriteLock(lpSpinLock, lTime);
    }
    
    public int timeReadLock(HPDefine.HPPointer lpSpinLock, int lTime) {
    	return hpTimeReadLock(lpSpinLock, lTime);
    }
    
    /**
     * The cast lets a null from the native side through as null; any type other than HPPointer
     * would throw ClassCastException.
     */
    public HPDefine.HPPointer createReadWriteLock() {
    	return (HPDefine.HPPointer)hpCreateReadWriteLock();
    }
        
    public int destroyReadWriteLock(HPDefine.HPPointer lpSpinLock) {
    	return hpDestroyReadWriteLock(lpSpinLock);
    }
    
    /**
     * Milliseconds since boot from SystemClock.uptimeMillis, which stops during deep sleep, so it
     * measures intervals and not wall-clock time.
     */
    public long getTickCount(){
    	return SystemClock.uptimeMillis();
	}
    
    /**
     * SystemClock.sleep does not throw InterruptedException; an interrupt during the wait is
     * deferred rather than ending it early.
     */
    public void sleep(long time) {
    	SystemClock.sleep(time);
    }

	public int tellFile(HPDefine.HPFile handle) {
		return hpTellFile(handle);
	}
	
	public int seekFile(HPDefine.HPFile handle, int offset, int fromwhere) {
		return hpSeekFile(handle, offset, fromwhere);
	}
	
	/**
	 * Arguments follow C fread order (buffer, item size, item count, handle); the byte array goes
	 * straight to native code.
	 */
	public int readFile(byte[] buffer, int size, int count,
			HPDefine.HPFile handle) {
		return hpReadFile(buffer, size, count, handle);
	}

	public int writeFile(byte[] buffer, int size, int count,
			HPDefine.HPFile handle) {
		return hpWriteFile(buffer, size, count, handle);
	}

	public int delayWriteFile() {
		return hpDelayWriteFile();
	}

	public int deleteFile(String die_sPath) {
		return hpDeleteFile(die_sPath);
	}
	
	public int closeFile(HPDefine.HPFile hpfile) {
		return hpCloseFile(hpfile);
	}
	
	/**
	 * As with createReadWriteLock, a null from hpOpenFile passes through the cast, so a null
	 * result reaches the caller unchanged.
	 */
	public HPDefine.HPFile openFile(String fileName, String mode) {
		return (HPDefine.HPFile)hpOpenFile(fileName, mode);
	}
	
	public int cleanUpUtil() {
		return hpCleanUpUtil();
	}
	
	public int initUtil() {
		return hpInitUtil();
	}
	
	public int setFileApi(int iAccessMode) {
		return hpSetFileApi(iAccessMode);
	}
	
	/**
	 * size is an int byte count handed to native code; the returned HPPointer is the block that
	 * free and memcopy take.
	 */
	public HPDefine.HPPointer malloc(int size) {
		return (HPDefine.HPPointer)hpMalloc(size);
	}
	
	public int free(HPDefine.HPPointer memblock) {
		return hpFree(memblock);
	}
	
	public int memcopy(HPDefine.HPPointer memblock1, HPDefine.HPPointer memblock2, int size) {
		return hpMemcopy(memblock1, memblock2, size);
	}
	
	public int setCfgMainifestPath(String path) {
		return hpSetCfgMainifestPath(path);
	}

    /**
     * Sizes and widths travel with the buffers as separate ints; Java does not check them against
     * the array lengths.
     */
    public int scaleRGB565JV(byte[] dstBuffer, int dstBufferSize, int dstWidth, byte[] srcBuffer,
    		int srcBufferSize, int srcWidth, int srcHeight)
    {
    	return hpScaleRGB565JV(dstBuffer, dstBufferSize, dstWidth, srcBuffer, srcBufferSize, srcWidth, srcHeight);
    }
    
    /**
     * Arguments are forwarded in the order given. Besides the return code and the buffers,
     * dstPicWidth and dstPicHeight are HPIntResult holders through which values can come back.
     */
    public int scaleJPEGJV(byte[] dstBuffer, int dstBufferSize, byte[] srcBuffer, int srcBufferSize,
    		int reviseWidth, HPDefine.HPIntResult dstPicWidth, HPDefine.HPIntResult dstPicHeight,
    		int dstPicHeightForPut, int srcOffsetX, int pictureOffsetX, int pictureOffsetY, 
    		int dstPutPicWidth, int dstPutPicHeight, int dstPutOffsetX, int dstPutOffsetY)
    {
    	return hpScaleJPEGJv(dstBuffer, dstBufferSize, srcBuffer, srcBufferSize,
		   reviseWidth, dstPicWidth, dstPicHeight, dstPicHeightForPut,
		   srcOffsetX, pictureOffsetX, pictureOffsetY, dstPutPicWidth, dstPutPicHeight,
		   dstPutOffsetX, dstPutOffsetY);
    }
    
    /**
     * Only one buffer is passed; it goes to hpDay2NightJV together with the sizes and offsets, in
     * the order given.
     */
    public int day2NightJV(byte[] dstBuffer, int srcHeight,int srcWidth,
    		int dstHeight, int dstWidth, int srcBufferSize, int dstBufferSize,int dstPutOffsetX,
    		int dstPutOffsetY)
    {
    	return hpDay2NightJV(dstBuffer,srcHeight,srcWidth, dstHeight,dstWidth,
    			srcBufferSize, dstBufferSize,dstPutOffsetX,dstPutOffsetY);
    }
}
