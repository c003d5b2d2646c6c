/*
 * Turns numeric image codes into Android Drawables and caches them as soft references keyed by
 * image UID. A code first becomes a UID through getImageUUId, which a registered listener can
 * refine. The cache is then checked with getDrawable, and on a miss the image is decoded through
 * HWPicresAPI and stored with putBitmap. SearchSymbolOffset follows the same check-then-load
 * order, but it asks the native layer for the UID first. Every cache access is synchronized on the
 * cache object, and one shared HWPRInfo is refilled for each UID lookup.
 */
package hmi.facades;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import hmi.facades.HWPicresAPI.HWLONG;
import hmi.facades.HWPicresAPI.HWPRImageCatlog;
import hmi.facades.HWPicresAPI.HWPRImageStatus2;
import hmi.facades.HWPicresAPI.HWPRImageStatus3;
import hmi.facades.HWPicresAPI.HWPRInfo;

import java.lang.ref.SoftReference;

public class HWDrawableLauncher {
	/**
	 * Handed to the LruMemoryCache constructor as its size argument; 1024 * 1024 * 2 is 2097152.
	 */
	private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024 *2;
	
	/**
	 * Refilled on each getImageUUId call and passed to the listener, but lAddCode1 to lAddCode3
	 * are not reset, so they keep whatever an earlier listener call left in them.
	 */
	private HWPRInfo mPRInfo = null;
	private HWPicresAPI mPicresApI = null;
	private HWOnGetImageUUIdInterface mOnGetImageUUIdListener = null;
	private LruMemoryCache<Integer,SoftReference<Drawable>> mSoftBitmapCache = null;
	
	public interface HWOnGetImageUUIdInterface{
		boolean OnGetImageUUId(HWPRInfo info);
	}
	
	
	public HWDrawableLauncher(HWPicresAPI api){
		mPRInfo = new HWPRInfo();
		mPicresApI = api;
		mSoftBitmapCache = new LruMemoryCache<Integer, SoftReference<Drawable>>(DEFAULT_MEM_CACHE_SIZE);
	}
	
	public Drawable SearchBitmapOffset(String iCode){
		Drawable ret = null;
		if(null != iCode && !iCode.isEmpty()){
			// parseInt throws NumberFormatException for text that is not a number; null or empty
			// text returns null without parsing.
			ret = SearchBitmapOffset(Integer.parseInt(iCode));
		}
		return ret;
	}
	
	
	public Drawable SearchBitmapOffset(int iCode){
		final int uuId = getImageUUId(iCode);
		Drawable ret = null;
		// A zero or negative UID, for example from a negative code, skips both the cache and the
		// loader and returns null.
		if(uuId > 0){
			ret = getDrawable(uuId);
			if(ret == null){
				if(mPicresApI != null){
					ret = mPicresApI.loadImageByUId(uuId);
					if(ret != null){
						// Only successful loads are cached, so a code that fails to load goes back
						// to the loader on every call.
						putBitmap(uuId, new SoftReference<Drawable>(ret));
					}
				}
			}
		}
		return ret;
	}
	
	public Drawable SearchBitmapOffset(Integer iCode){
	 Drawable ret = null;
	
		if(iCode != -1){
			return SearchBitmapOffset(iCode.intValue());
		}
		return ret;
	}
	
    public Drawable SearchSymbolOffset( HWPicresAPI.HWPRInfo pPrInfo){
        HWPicresAPI.HWPRImage hwPicImage = null;
        Drawable ret = null;
        
        if(mPicresApI != null){
            hwPicImage = new HWPicresAPI.HWPRImage();
            HWLONG hUID = new HWLONG();
            // The first pass uses nLock 0 and only fills hUID, so the cache can be checked before
            // any decoding happens.
            if(mPicresApI.loadImageByResInfo(pPrInfo, hUID, null, 0, hwPicImage) == 0){
                final int uuId = hUID.getData();
                ret = getDrawable(uuId);
                if(ret == null){
                    // The second pass uses nLock 1, which makes loadImageByResInfo decode the
                    // bytes into a Drawable held by hwPicImage.
                    if(mPicresApI.loadImageByResInfo(pPrInfo, null, null, 1, hwPicImage) == 0){
                        final Object data = hwPicImage.getData();
                        if(data != null){
                            ret = (Drawable)data;
                            putBitmap(uuId, new SoftReference<Drawable>(ret));
                        }
                    }
                    
                }
            }
        }
        return ret;
    }
	public void cleanBitmapCache(){
		synchronized(mSoftBitmapCache){
			mSoftBitmapCache.clear();
		}
	}
	
	public Drawable getDrawable(Integer id){
		synchronized(mSoftBitmapCache){

            SoftReference<Drawable> drawableRef = mSoftBitmapCache.get(id);
            if(drawableRef != null){
                Drawable drawable = drawableRef.get();
        	    if(drawable != null){
            		// A recycled Bitmap can no longer be drawn, so its entry is evicted and
            		// treated as a miss; other Drawable types are returned without this check.
            		if( drawable instanceof BitmapDrawable){
            			final BitmapDrawable bmdGetDraw = (BitmapDrawable)drawable;
                        final Bitmap bmGetBitmap = bmdGetDraw.getBitmap();
                        if (bmGetBitmap.isRecycled())
                        {
                            mSoftBitmapCache.remove(id);
                            return  null;
                        }
            		}
            		return drawable;
            	}else{
            		// The garbage collector has cleared the soft reference, so the empty holder is
            		// removed.
            		mSoftBitmapCache.remove(id);
            	}
            }
	    }
		return null;
    }
	
	public boolean putBitmap(Integer id, SoftReference<Drawable> bitmapRef){
        // A null reference returns false and leaves the cache unchanged.
        if(bitmapRef != null){
            synchronized(mSoftBitmapCache){
                mSoftBitmapCache.put(id, bitmapRef);
            }
            return true;
        }else{
            return false;
        }
    }
	
	
	public int getImageUUId(int iCode){
		// Without a listener the UID is the code times 100, so 123 gives 12300.
		int uuId = (iCode * 100);
		if(null != mOnGetImageUUIdListener){
			// The last decimal digit becomes the first status and the remaining digits the code,
			// so 123 gives lCode 12 and eStatus1 3.
			final int lCode = iCode/10;
			final int eStatus1 = iCode%10;
			mPRInfo.lCode = lCode;
			mPRInfo.eCatalog= HWPRImageCatlog.eImageCatalog_Normal;
			mPRInfo.eStatus1 = eStatus1;
			mPRInfo.eStatus2 = HWPRImageStatus2.eImageStatus2_0;
			mPRInfo.eStatus3 = HWPRImageStatus3.eImageStatus3_0;
			if(mOnGetImageUUIdListener.OnGetImageUUId(mPRInfo)){
				// Only a true return packs the listener's fields by decimal place: lCode 12,
				// eStatus1 3, eStatus2 0 and lAddCode3 0 give 12300; on false the times-100 value
				// stands.
				uuId = ((mPRInfo.lCode * 1000) + (mPRInfo.eStatus1 * 100) +(mPRInfo.eStatus2 * 10) + (mPRInfo.lAddCode3));
			}
		}
		return uuId;
	}
	
	public void setOnGetImageUUIdListener(HWOnGetImageUUIdInterface listener){
		mOnGetImageUUIdListener = listener;
	}
}
