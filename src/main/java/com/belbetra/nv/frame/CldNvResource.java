/*
 * Model that keeps the app directory stocked with current copies of the assets under "res". init
 * reports progress 0 of 2, then hands CldTask a runnable that checks freshness and, if the
 * resources are stale, copies every asset and records the app version code under versionKey. The
 * runnable reports 1 of 2 when it finishes, including after a copy error. The freshness check
 * looks at the SDK version marker, symbol.ndz, commdata.ndz, the stored version and the size of
 * resdata.ndz.
 */
package com.belbetra.nv.frame;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.belbetra.file.CldFile;
import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.mapmgr.CldMapOnlineCheck;
import com.belbetra.setting.CldSetting;
import com.belbetra.utils.CldPackage;
import com.belbetra.utils.CldTask;

import java.io.File;
import java.io.InputStream;

public class CldNvResource extends CldBaseModel {

	private ICldProgressListener progressListener = null;
	
	public CldNvResource(ICldProgressListener progress) {
		progressListener = progress;
	}

	@Override
	public int init(Object initparams) {
		CldLog.i("nv resource init!");
		int ret = 0;

		if (!isInitialized) {
			// Set before the runnable is queued, so a second init queues no further copy.
			isInitialized = true;

			if (null != this.progressListener) {
				this.progressListener.onStart();

				this.progressListener.updateProgress(0, 2);
			}
			CldTask.add(new Runnable() {

				@Override
				public void run() {
					if (CldNvResource.this.isResourceUpToDate(CldNvResource.this)) {
						if (null != CldNvResource.this.getProgressListener(CldNvResource.this)) {
							CldNvResource.this.getProgressListener(CldNvResource.this).updateProgress(1, 2);
						}
						return;
					}
					AssetManager asset = CldNvBaseEnv.getAppContext()
							.getAssets();
					try {
						String appPath = CldNvBaseEnv.getAppPath();
						String[] fileLst = asset.list("res");

						int iCheck = 0;
						// One 128 KiB buffer is reused for every file copy.
						byte[] buf = new byte[128 * 1024];
						long checkSize;
						for (int i = 0; i < fileLst.length; i++) {
							InputStream in = asset.open("res" + File.separator
									+ fileLst[i]);
							if (in != null) {
								try {
									// available() on the asset stream serves as the expected size,
									// which is compared with the copied file's size.
									checkSize = in.available();
									CldFile.copy(in, fileLst[i], appPath, buf);
								} finally {
									in.close();
								}

								long nFileSize = CldFile.getSize(appPath
										+ File.separator + fileLst[i]);
								if (checkSize != nFileSize) {
									// A size mismatch repeats the same file by stepping i back.
									// The retry count is shared by all files, so once 10 retries
									// have been used in total, further mismatches are accepted.
									if (iCheck < 10) {
										--i;
										++iCheck;
										continue;
									}
								}
							}
						}
						// Reached only when the loop finishes without an exception.
						int versionCode = CldPackage.getAppVersionCode();
						CldSetting.put(versionKey, versionCode);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (null != CldNvResource.this.getProgressListener(CldNvResource.this)) {
						CldNvResource.this.getProgressListener(CldNvResource.this).updateProgress(1, 2);
					}
				}
			});
		}
		return ret;
	}

	@Override
	public int unInit() {
		return 0;
	}

	@Override
	public int loadData() {
		return 0;
	}

	
	@Override
	public int loadDefaultData() {
		return 0;
	}

	@Override
	public Object getParams() {
		return null;
	}

	@Override
	public int setParams(Object param) {
		return 0;
	}

	/**
	 * Steps run in order, and each later step is reached only when every earlier step passes.
	 */
	private boolean checkResourceUpToDate() {
		boolean bRes = true;
		try {
			final String resTestFile = CldNvBaseEnv.getAppPath() + "/symbol.ndz";
			
			int engineMode = CldEngine.getInstance().appMode;
			// With bit 0x0004 of appMode set, a stored NAVI_SDK_VERSION that differs from
			// CldNvBaseEnv.SDK_VERSION is overwritten at once and marks resources stale, so the
			// next check passes this step whatever the copy's outcome.
			if((engineMode & 0x0004 )== 0x0004){
				String sdkVersion = CldSetting.getString("NAVI_SDK_VERSION", "");
				if(TextUtils.isEmpty(sdkVersion) || !sdkVersion.equals(CldNvBaseEnv.SDK_VERSION)){
					CldSetting.put("NAVI_SDK_VERSION", CldNvBaseEnv.SDK_VERSION);
					return false;
				}
			}
			
			// These early returns skip the versionKey reset at the end of the method.
			if(!CldFile.isExist(resTestFile)){
				return false;
			}
			else if(!CldMapOnlineCheck.isSymbolUpdateEnable() && !CldFile.isExist(CldNvBaseEnv.getAppPath() + "/TestSymbol")){
				// The symbol.ndz size comparison runs only when symbol updates are disabled and no
				// TestSymbol file exists in the app path.
				AssetManager asset = CldNvBaseEnv.getAppContext().getAssets();
				InputStream in = asset.open("res" + File.separator + "symbol.ndz");
				if (in != null){
					long checkSize = in.available();
					long fileSize = CldFile.getSize(CldNvBaseEnv.getAppPath() + File.separator + "symbol.ndz");
					in.close();
					if(checkSize != fileSize){
						CldLog.v("CLDLOG","reload symbol file");
						return false;
					}
				}
			}
			
			// 应用版本号
			int versionCode = CldPackage.getAppVersionCode();
			// 提取的资源文件标志
			final String dataTestFile = CldNvBaseEnv.getAppPath() + File.separator + "commdata.ndz";
			// A missing commdata.ndz, or a stored version that differs from the app's version
			// code, marks resources stale.
			if (!CldFile.isExist(dataTestFile)
					|| CldSetting.getInt(versionKey, 0) != versionCode) {
				bRes = false;
			} else {
				AssetManager asset = CldNvBaseEnv.getAppContext()
						.getAssets();
				try {
					String[] fileLst = asset.list("res");
					// An empty asset list counts as up to date.
					if(fileLst.length == 0){
						return true;
					}
					String resDataFileName = null;
					for (int i = 0; i < fileLst.length; i++) {
						// The first asset whose name starts with resdata.ndz is compared by size
						// with the local file named exactly resdata.ndz; with no such asset, the
						// check passes.
						if (fileLst[i].startsWith("resdata.ndz")) {
							resDataFileName = fileLst[i];
							break;
						}
					}
					if (null == resDataFileName) {
						bRes = true;
					} else {
						InputStream in = asset.open("res" + File.separator
								+ resDataFileName);
						long fileSize = CldFile.getSize(CldNvBaseEnv.getAppPath()
								+ File.separator + "resdata.ndz");
						if (in != null) {
							long checkSize = in.available();
							in.close();
							bRes = checkSize == fileSize;
						} else {
							bRes = false;
						}
					}
				} catch (Exception e) {
					// An error while reading assets counts as stale and returns before the version
					// reset.
					e.printStackTrace();
					return false;
				}
				
			}
			
			if(!bRes){
				// The stored version is cleared as soon as resources are judged stale; the copy task
				// stores the current version only after it completes.
				CldSetting.put(versionKey, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bRes = false;
		}
		return bRes;
	}
	
	private ICldProgressListener getProgressListener(CldNvResource out) {
		return out.progressListener;
	}



	private final String versionKey = "NAVI_RES_VERSION";

	private boolean isResourceUpToDate(CldNvResource out) {
		return out.checkResourceUpToDate();
	}
}
