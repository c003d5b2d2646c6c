/*
 * Connects Java callers to a native image-resource library. Native methods do the lookup and fill
 * out-parameter objects, while the Java wrappers add locking, one retry and decoding. An image is
 * requested either by UID or by an HWPRInfo descriptor. When the request asks for pixels, the
 * encoded bytes that the native call leaves in HWPRImage's AData are decoded into a Drawable,
 * using Resources from an optional listener, and stored back as the image's data. Loads by UID and
 * loads by descriptor each hold their own static lock, so each kind runs one at a time across all
 * instances, while the two kinds can still overlap each other.
 */
package hmi.facades;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class HWPicresAPI {
	/**
	 * Static, so every instance shares it; it wraps every call to hpLoadImageByUId in this class.
	 */
	private static Object mPicSynObj = new Object();
	/**
	 * Static lock shared by every instance around hpLoadImageByResInfo.
	 */
	private static Object mSymSynObj = new Object();

	/**
	 * Both decode methods read this field on every decode; while it is unset, decoding runs with
	 * null Resources.
	 */
	private HWOnGetResourcesInterface mOnGetResourcesListener = null;

	private HWLONG mOffset = null;

	private HWPRImage mImage = null;
	
	public static final class HWKtmcSource{
		public final static int eKtmcSource_Report = 0;
		public final static int eKtmcSource_Office = 1;
		public final static int eKtmcSource_max    = 1;
	};

	public interface HWGetUIDByResInfoInterface {
		/**
		 * Passed to the native layer as a plain Object by setGetUIDByResInfoListener.
		 */
		int GetUIDByResInfoInter(Object pPrInfo, int nLock, Object lUID);
	}

	public interface HWOnGetResourcesInterface {
		Resources OnGetResources();
	}
	
	/**
	 * 0 and -1 are the general outcomes; the specific codes 200001 to 200008 lie between
	 * HPR_ERRORCODE_MIN and HPR_ERRORCODE_MAX.
	 */
	public static final class HWPRErrorCode{
		public final static int HPR_ERRORCODE_SUCCEEDED = 0;
		public final static int HPR_ERRORCODE_FAILED = -1;

		public final static int HPR_ERRORCODE_MIN = 200000;
		public final static int HPR_ERRORCODE_NOT_ENOUGH_MEM = 200001;
		public final static int HPR_ERRORCODE_INPARAMS = 200002;
		public final static int HPR_ERRORCODE_NOT_INIT = 200003;
		public final static int HPR_ERRORCODE_FILE = 200004;
		public final static int HPR_ERRORCODE_SELF_CHECK_ERR = 200005;
		public final static int HPR_ERRORCODE_NONAME = 200006;
		public final static int HPR_ERRORCODE_NOIMAGE = 200007;
		public final static int HPR_ERRORCODE_UNCOMPRESS = 200008;

		public final static int HPR_ERRORCODE_MAX = 300000;
	}


	/**
	 * Mutable int holder passed to native calls as an out-parameter, since a Java int argument
	 * cannot be written back to the caller.
	 */
	public static class HWIntResult {
		private int mErrorCode;
		private int mData = 0;
		
		public HWIntResult(){};
		
		public HWIntResult(int data){
			mData = data;
		}
		
		public int getData() {
			return mData;
		}

		public int getErrorCode() {
			return mErrorCode;
		}

		public void setData(int data) {
			this.mData = data;
		}
	}

	/**
	 * Used as the type of the UID and parent-UID out-parameters; it adds nothing to HWIntResult.
	 */
	public static class HWLONG extends HWIntResult {
		
	}

	public static class HWPicMapping {
		public int value;
		public int key;
	}

	public static class HWResourceMapping {
		public int iPrivateIndex;
		public int iCommonIndex;
	}

	/**
	 * eImageCatalog_Normal is the value HWDrawableLauncher sets when it derives UIDs from plain
	 * codes.
	 */
	public static final class HWPRImageCatlog {
		public final static int eImageCatalog_Normal      = 0;
		public final static int eImageCatalog_POI         = 1;
		public final static int eImageCatalog_GuidePos    = 2;
		public final static int eImageCatalog_SugArrow    = 3;
		public final static int eImageCatalog_RoadBGPic   = 4;
		public final static int eImageCatalog_FilledPolygon = 5;
		public final static int eImageCatalog_Metro       = 6;
		public final static int eImageCatalog_POIBGPic    = 7;
		public final static int eImageCatalog_RoadArrow   = 8;
		public final static int eImageCatalog_KTmc        = 9;
		public final static int eImageCatalog_KTmcLine    = 10;
		public final static int eImageCatalog_Reservered  = 11;
	};

	public static final class HWPRImageStatus3 {
		public final static int eImageStatus3_0 = 0;
		public final static int eImageStatus3_1 = 1;
		public final static int eImageStatus3_2 = 2;
		public final static int eImageStatus3_3 = 3;
		public final static int eImageStatus3_4 = 4;
		public final static int eImageStatus3_5 = 5;
		public final static int eImageStatus3_6 = 6;
		public final static int eImageStatus3_7 = 7;
		public final static int eImageStatus3_8 = 8;
		public final static int eImageStatus3_9 = 9;
	};
	
	
/**
 * These single-digit values fit HWDrawableLauncher's UID packing, where eStatus2 is multiplied by
 * 10 and eStatus1 by 100, so each status takes its own decimal place.
 */
public static final class HWPRImageStatus2 {
	
	    public static final int eImageStatus2_0 = 0;
	    public static final int eImageStatus2_1 = 1;
	    public static final int eImageStatus2_2 = 2;
	    public static final int eImageStatus2_3 = 3;
	    public static final int eImageStatus2_4 = 4;
	    public static final int eImageStatus2_5 = 5;
	    public static final int eImageStatus2_6 = 6;
	    public static final int eImageStatus2_7 = 7;
	    public static final int eImageStatus2_8 = 8;
	    public static final int eImageStatus2_9 = 9;
	};
	
    
	public static final class HWPRImageStatus1 {
		
	    public static final int eImageStatus1_0 = 0;
	    public static final int eImageStatus1_1 = 1;
	    public static final int eImageStatus1_2 = 2;
	    public static final int eImageStatus1_3 = 3;
	    public final static int eImageStatus1_4 = 4;
	    public static final int eImageStatus1_5 = 5;
	    public static final int eImageStatus1_6 = 6;
	    public static final int eImageStatus1_7 = 7;
	    public static final int eImageStatus1_8 = 8;
	    public static final int eImageStatus1_9 = 9;
	};
	
	public static final class HWPRImages1BtnStatus {
		public final static int eImageS1BtnStatus_Normal   = 0;
		public final static int eImageS1BtnStatus_Clicked  = 1;
		public final static int eImageS1BtnStatus_Focused  = 2;
		public static final int eImageS1BtnStatus_Disabled = 3;
	};
	
	public static final class HWPRImages2UI {
		public static final int eImageS2UI_Day               = 0;         
		public static final int eImageS2UI_Night             = 1;
	};
	
	public static final class HWPRImages2POI {
		public static final int eImageS2POI_2D              = 0;         
		public static final int eImageS2POI_3D_Day          = 1;
		public static final int eImageS2POI_3D_Night        = 2;
		public static final int eImageS2POI_BV              = 3;
	};
	
	public static final class HWPRImages2RoadNo {
		public static final int eImageS2RoadNo_2D           = 0;         
		public static final int eImageS2RoadNo_3D           = 1;
	};
	
	public static final class HWPRImages2SugArrow {
		public static final int eImageS2SugArrow_Master  = 0;         
		public static final int eImageS2SugArrow_Slave   = 1;
	};
	
	public static final class HWPRImages2NoadBG {
		public static final int eImageS2RoadBG_3D_Day      = 0;         
		public static final int eImageS2RoadBG_3D_Night    = 1;
	};
	
    public static final class HWPRImages2POIBG {
        public static final int eImageS2POIBG_3D_Day      = 0;         
        public static final int eImageS2POIBG_3D_Night    = 1;
    };
	
	public static final class HWPRImages2FilledPolygon {
		public static final int eImageS2FilledPolygon_2D_Day      = 0;         
		public static final int eImageS2FilledPolygon_2D_Night    = 1;
		public static final int eImageS2FilledPolygon_3D_Day      = 2;
		public static final int eImageS2FilledPolygon_3D_Night    = 3;
	};
	public static final class HWPRImages2Metro {
		public static final int eImageS2Metro_2D           = 0;         
		public static final int eImageS2Metro_3D           = 1;
	};
	
	public static final class HWPRImages3SubCatlog {
		public static final int eImageS3SubCatalog_Small        = 0;         
	    public static final int eImageS3SubCatalog_Middle       = 1;
	    public static final int eImageS3SubCatalog_Large        = 2;
	    public static final int eImageS3SubCatalog_9Patch       = 3;
	    public static final int eImageS3SubCatalog_At2x         = 4;
	    public static final int eImageS3SubCatalog_At3x         = 5;
	    public static final int eImageS3SubCatalog_At4x         = 6;
	};
	


	public static final class HWPRImageType {
		public final static int eImageTypeBMP  = 1;
		public final static int eImageTypePNG  = 2;
		public final static int eImageTypeJPG  = 3;
		public final static int eImageTypeGIF  = 4;
	};

	
	public static final class IMAGETYPEEXT{
		public final static int eImageTypeExt_Normal   = 0;
		public final static int eImageTypeExt_RGB565   = 1;
		public final static int eImageTypeExt_RGBA565  = 2;
		public final static int eImageTypeExt_RGB888   = 3;
		public final static int eImageTypeExt_RGBA888  = 4;

		public final static int eImageTypeExt_9Patch   = 5;
		public final static int eImageTypeExt_At2X     = 6;
		public final static int eImageTypeExt_At3X     = 7;
		public final static int eImageTypeExt_At4X     = 8;
		public final static int eImageTypeExt_OLDRGBA565     = 9;
	}
	/**
	 * Holds both stages of a load: pAData receives the encoded bytes and pData the decoded
	 * Drawable, while uiWidth and uiHeight set that Drawable's bounds.
	 */
	public static class HWPRImage {
		private Object pAData;
		private Object pData;
		public long ulDataOffset;
		public long ulDataLen;
		public int eType;
		public int eTypeEx;
		public int uiWidth;
		public int uiHeight;
		public boolean blAlpha;
		
		
		public void setData(Drawable  pData) {
			this.pData = pData;
		}
		/**
		 * getData casts to Drawable, so storing any other type here makes a later getData throw
		 * ClassCastException.
		 */
		public void setData(Object  pData) {
			this.pData = pData;
		}

		public Object getAData(){
			return pAData;
		}
		public Drawable getData() {
			return (Drawable)pData;
		}

		public void setAData(Object pAData) {
			this.pAData = pAData;
		}
	}
	
	
	
	/**
	 * Descriptor passed to hpLoadImageByResInfo; HWDrawableLauncher fills lCode, eCatalog and the
	 * three statuses, and reads lAddCode3 back.
	 */
	public static class HWPRInfo {
		public int lCode ;
		public int eCatalog;	
		public int eStatus1;
		public int eStatus2;
		public int eStatus3;
		public int lAddCode1;
		public int lAddCode2;
		public int lAddCode3;
	};
	
	private HWPRImage getImage(){
		if(mImage == null){
			mImage = new HWPRImage();
		}
		return mImage;
	}
	
	private HWLONG getOffset(){
		if(mOffset == null){
			mOffset = new HWLONG();
		}
		return mOffset;
	}
	
	/**
	 * Repacks w*h source pixels of 3 bytes each into 2 bytes each and pads every row to a multiple
	 * of 4 bytes; pData must hold at least 3*w*h bytes or the reads throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public ByteBuffer  convRGB565A28888(int w,int h,byte[] pData) {

		int padding = 0;
		int sizeofRGBA565 = 2;
		if ((w * sizeofRGBA565) % 4 != 0)
			padding = (4 - (w * sizeofRGBA565) % 4) % 4;
		// The capacity equals the padded row length times h, so the puts below fill the buffer
		// exactly.
		ByteBuffer ret = ByteBuffer.allocate(((w * sizeofRGBA565) + padding) * h);

		int rgbDatacur =0;

		// Source pixels are 3 bytes each; only the two RGB565 bytes after the alpha byte are kept
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				byte R = pData[rgbDatacur+1];
				byte G = pData[rgbDatacur+2];

				ret.put(R);
				ret.put(G);
				rgbDatacur+=3;
			}
			for (int n = 0; n < padding; n++) {
				ret.put((byte) 0);
			}
		}
		
		// Sets the position back to 0 so the caller reads from the first pixel.
		ret.rewind();
		return ret;
	}
	
	 /**
	  * Implemented natively; each public wrapper below passes its arguments through and returns
	  * the native status code unchanged.
	  */
	 private native int  hpLoadImageByResInfo(Object pPrInfo, Object  pUID,Object  pParentUID, int nLock, Object pResult);
	 private native int  hpLoadImageByUId(int lUID, Object  pParentUID, int iFlag, Object pImage );
	 private native void hpUninit();
	 private native int hpSetGetUIDByResInfoListener(Object pListenFunc);
	 private native int hpGetKtmcLineUId(Object pPrInfo);
	 private native int hpSetPoiCodeMappings(Object[]  pPoiCodes, int  iNum );
	 private native int hpSetResourceMappings( Object[] pMapping, int  iNum);
	 private native int hpSetDayMode( int iDayMode );
	 private native int hpSetKtmcMapping( int iKtmcType, int iBaseCode );
	 private native int hpSwitchResourceIndex(int iIndex);
	 private native int hpSwitchResource(int iCoreVer,int iPicVer,String szPicPath);
	 private native int hpInitResource(int iCoreVer, int iPicVer, String szPicPath, int iFlag);
	 private native int hpInitSymbol(String szPicPath);
	 private native int hpAddResourceFile(String szFile);
	 private native void hpLock();
	 private native void hpUnlock();
	 private void lock(){
		 hpLock();
	 }
	 
	 private void unlock(){
		 hpUnlock();
	 }
	 
	 /**
	  * Makes a single native call, with no retry and no decoding, under the same lock as
	  * loadImageByUId.
	  */
	 public int loadImageByUIdEx(int lUID, HWLONG  pParentUID, int iFlag, HWPRImage pImage ) {
		 synchronized(mPicSynObj) {
			 return hpLoadImageByUId(lUID, pParentUID,iFlag, pImage);
		 }
	 }
	 
	public int loadImageByUId(int lUID, HWLONG  pParentUID, int iFlag, HWPRImage pImage ) {
			 synchronized(mPicSynObj) {
				 int ret = 0;
				 // Makes at most two attempts and stops early once a call succeeds and, when
				 // decoding is requested, the decode succeeds as well.
				 for (int i = 0; i < 2; i++) {
					 ret = hpLoadImageByUId(lUID, pParentUID,iFlag, pImage);
					 // A nonzero iFlag asks for pixels, so native success only counts if
					 // createDrawable yields a Drawable; otherwise the result becomes -1 and the
					 // second attempt runs.
					 if (iFlag != 0 && ret == HWPRErrorCode.HPR_ERRORCODE_SUCCEEDED) {
						 Drawable drawable = createDrawable(pImage);
						 ret = HWPRErrorCode.HPR_ERRORCODE_FAILED;
						 // Stored even when null, so a failed decode does not leave a Drawable
						 // from an earlier attempt in the image.
						 pImage.setData(drawable);
						 if (drawable != null) {
							 ret = HWPRErrorCode.HPR_ERRORCODE_SUCCEEDED;
							 break;
						 }
					 } else if(ret == HWPRErrorCode.HPR_ERRORCODE_SUCCEEDED) {
						 break;
					 }
				 }
				 // After two failures this holds the status of the last attempt: either a native
				 // error code or -1 from a failed decode.
				 return ret;
			 }
	 }
	 
	 public int loadImageByResInfo(HWPRInfo pPrInfo, HWLONG  pUID,HWLONG  pParentUID, int nLock, HWPRImage pResult)
	 {
		 synchronized(mSymSynObj) {
			int ret = HWPRErrorCode.HPR_ERRORCODE_FAILED;
			for (int i = 0; i < 2; i++) {
				ret = hpLoadImageByResInfo(pPrInfo, pUID, pParentUID, nLock, pResult);
				// Only nLock 1 decodes, through createSymbolDrawable; any other nLock returns as
				// soon as the native call succeeds, which SearchSymbolOffset's UID-only first pass
				// depends on.
				if (nLock == 1 && ret == HWPRErrorCode.HPR_ERRORCODE_SUCCEEDED) {
					Drawable drawable =  createSymbolDrawable(pResult);
					ret = HWPRErrorCode.HPR_ERRORCODE_FAILED;
					pResult.setData(drawable);
					if (drawable != null) {
						ret = HWPRErrorCode.HPR_ERRORCODE_SUCCEEDED;
						break;
					}
				} else if( ret == HWPRErrorCode.HPR_ERRORCODE_SUCCEEDED) {
					break;
				}
			}
			return ret;
		 }
	 }
	 
	 public int setKtmcMapping(int iKtmcType, int iBaseCode) {
		 return hpSetKtmcMapping(iKtmcType, iBaseCode);
	 }
	 
	 public int setDayMode(int iDayMode) {
		 return hpSetDayMode(iDayMode);
	 }
	 
	 public int switchResourceIndex(int iIndex) {
		 return hpSwitchResourceIndex(iIndex);
	 }
	 
	 public int switchResource(int iCoreVer,int iPicVer,String szPicPath) {
		return hpSwitchResource(iCoreVer, iPicVer, szPicPath);
	 }
	 
	 public int getKtmcLineUId(HWPRInfo pPrInfo){
		return hpGetKtmcLineUId(pPrInfo);
	 }
	 
	public int initSymbol(String szPicPath){
		return hpInitSymbol(szPicPath);
	}
	
	public int initResource(int iCoreVer, int iPicVer, String szPicPath, int iFlag){
		return hpInitResource(iCoreVer, iPicVer, szPicPath, iFlag);
	}
	
    public int addResourceFile(String szFile){
		return hpAddResourceFile(szFile);
	}

		public  Drawable createDrawable(HWPRImage image){
			Drawable drawable = null;
			if(image != null ){
				final Object data = image.getAData();
				// The cast throws ClassCastException if AData holds anything other than a byte
				// array; null AData skips decoding and returns null.
				byte[] aData = (byte[])data;
				if(aData != null){
					InputStream is = new ByteArrayInputStream(aData);
					Resources resources = null;
					if(mOnGetResourcesListener != null){
						resources = mOnGetResourcesListener.OnGetResources();
					}
					try{
						// Any exception from decoding becomes a null Drawable, which
						// loadImageByUId counts as a failed attempt.
						drawable = Drawable.createFromResourceStream(resources, null, is, null);
					}catch(Exception e){	
						drawable = null;
					}
					if(drawable != null){
						// Right and bottom are one less than the reported size, so a 32 by 32
						// image gets bounds (0, 0, 31, 31).
						drawable.setBounds(0, 0, image.uiWidth-1, image.uiHeight-1);
					}
					if(drawable == null){
						Log.e("CLDLOGTAG","bbb---Decode--bitmap-----error.\n");
					}
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}	
				}
			}
			return drawable;
		}
        
        /**
         * Decodes the same way as createDrawable, except that exceptions from
         * createFromResourceStream are not caught, so they propagate through loadImageByResInfo to
         * its caller, and no error is logged.
         */
        public  Drawable createSymbolDrawable(HWPRImage image){
            Drawable drawable = null;
            if(image != null ){
                final Object data = image.getAData();
                byte[] aData = (byte[])data;
                if(aData != null){
                    InputStream is =  new ByteArrayInputStream(aData);
                        Resources resources = null;
                        if(mOnGetResourcesListener != null){
                            resources = mOnGetResourcesListener.OnGetResources();
                        }
                        drawable = Drawable.createFromResourceStream(resources,null, is, null);
                        if(drawable != null){
                            drawable.setBounds(0, 0, image.uiWidth-1, image.uiHeight-1);
                        }
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }   
                }
            }
            return drawable;
        }
		
		/**
		 * iFlag 0 skips decoding on the Java side, so pData stays unset; the parent UID is seeded
		 * with -1, and any failure returns null.
		 */
		public HWPRImage getImageInfoByUId(int uUID ) {
			HWLONG pParentUID = new HWLONG();
			HWPRImage pImage = new HWPRImage();
			pParentUID.setData(-1);
			final int nRet =loadImageByUId(uUID, pParentUID, 0,  pImage);
			if(nRet == HWPRErrorCode.HPR_ERRORCODE_SUCCEEDED){
				return pImage;
			}else{
				return null;
			}
		}
		
		/**
		 * Same request with iFlag 1, returning the decoded Drawable, or null once both attempts
		 * fail.
		 */
		public Drawable loadImageByUId(int uUID ) {
			HWLONG pParentUID = new HWLONG();
			HWPRImage pImage = new HWPRImage();
			pParentUID.setData(-1);
			final int nRet =loadImageByUId(uUID, pParentUID, 1,  pImage);
			if(nRet == HWPRErrorCode.HPR_ERRORCODE_SUCCEEDED){
				return pImage.getData();
			}else{
				return null;
			}
		}
		
		
		public byte[] getGBKBytes(String str){
			return HWUnicodeUtils.getGBKBytes(str);
		}
		
		/**
		 * Uses nLock 1 without asking for the UID, so the image comes back decoded, or null on
		 * failure.
		 */
		public HWPRImage loadImageByResInfo(HWPRInfo info){
			HWPRImage pImage = new HWPRImage();
			final int nRet = loadImageByResInfo(info, null, null, 1, pImage);
			if(nRet == HWPRErrorCode.HPR_ERRORCODE_SUCCEEDED){
				return pImage;
			}else{
				return null;
			}
		}
		
		/**
		 * The count is passed apart from the array and is not checked against its length here.
		 */
		public int setResourceMappings(HWResourceMapping[] mapping, int num){
			return hpSetResourceMappings(mapping, num);
		}
		
		public int setGetUIDByResInfoListener(HWGetUIDByResInfoInterface pListenFunc){
			return hpSetGetUIDByResInfoListener(pListenFunc);
		}
		
		public int setPoiCodeMappings(HWPicMapping mapping[],int num){
			return hpSetPoiCodeMappings(mapping, num);
		}
		
		/**
		 * Takes effect from the next decode, because both decode methods read the field each time.
		 */
		public void setOnGetResourcesListener(HWOnGetResourcesInterface listener){
			mOnGetResourcesListener = listener;
		}

		public  void uninit(){
			hpUninit();
		}

}
