/*
 * Reacts to a finished online map-version query by bringing local map data, caches and symbol
 * files in line with the server's version info. onGetVersionResult ignores nonzero results and
 * otherwise queues one task that runs handleVersion, then handleTmcCache, then sets online param 3
 * to 1 when an online data version exists, then handleSymbol if it is enabled. Any exception stops
 * the remaining steps and is only printed. handleVersion compares the online, offline and cached
 * versions, calls handleMapList to download and reload the map list, and calls
 * handleOnlineDistrictMapVersion to drop or record per-district caches. State is shared through
 * static fields of CldMapOnlineCheck and CldMapLoader and through versions cached via HPCommonAPI.
 */
package com.belbetra.nv.mapmgr;

import android.text.TextUtils;

import com.belbetra.apputils.jni.CldAppUtilJni;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.file.CldFile;
import com.belbetra.log.CldLog;
import com.belbetra.mapmgr.CnvMapMgr;
import com.belbetra.net.CldFileDownloader;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.ols.env.config.CldKConfigAPI;
import com.belbetra.ols.env.config.CldKConfigAPI.CldConfigDomainType;
import com.belbetra.ols.module.pub.CldKCommonAPI;
import com.belbetra.ols.module.pub.bean.CldVersionInfo;
import com.belbetra.ols.module.pub.parse.ProtGetMapVersion;
import com.belbetra.typecode.CldTypeCode;
import com.belbetra.utils.CldAlg;
import com.belbetra.utils.CldNumber;
import com.belbetra.utils.CldTask;

import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPOSALDefine;

public class CldCheckMapVerListener implements CldKCommonAPI.ICldKCheckMapVerListener{
	
	/**
	 * 文件名称：CldCheckMapVerListener.java
	 * 函数名称：检查并处理地图列表版本
	 * 功能描述：
	 * @param basemapver
	 * @return boolean
	 */
	private boolean handleMapList(String basemapver) {
		// Returns true when the local list already matches, when list loading is disabled, or when
		// a downloaded list passes selfCheck and reloads. It returns false for an empty online
		// version or for any failure.
		String onlinever = CldKCommonAPI.getInstance().getMapVerInfo().getVer();
		String lstver = CnvMapMgr.getInstance().getMapListVer();

		CldLog.d("handleMapList ver: " + onlinever + ", lst ver: " + lstver);
		
		if (TextUtils.isEmpty(onlinever)) {
			return false;
		}

		// The comparison runs only when the local list version has at least 7 chars; otherwise the
		// method goes straight to the download.
		if (!TextUtils.isEmpty(lstver) && lstver.length() >= 7) {
			/* 比较当前的列表，如果地图列表已是最新的，则不再更新 */
			if (CldMapMgrUtil.compareMapver(onlinever, lstver) == 0) {
				return true;
			}
			
			// The versions differ at this point, so the listener gets the short forms of the local
			// list version and the manifest version to back up.
			if (CldMapOnlineCheck.mapListUpdateListener != null) {
				String onlinePreMapVer = "";
				String onlineLatestMapVer = "";
				
				HPOSALDefine.HPManifestInfo manifindinfo = new HPOSALDefine.HPManifestInfo();
				CldNvBaseEnv.getHpSysEnv().getOSEXAPI()
						.getManifestGetInfo(manifindinfo);
				
				if(lstver.length() > 12) {
					// The short form joins chars 0–2 and 7–10, so "ABCDEFGHIJKLM" becomes
					// "ABCHIJK"; strings of 12 chars or fewer leave it empty.
					onlinePreMapVer = lstver.substring(0, 3) + lstver.substring(7, 11);
				}
				
				if(manifindinfo.strMapVersion2.length() > 12) {
					onlineLatestMapVer = manifindinfo.strMapVersion2.substring(0, 3) + manifindinfo.strMapVersion2.substring(7, 11);
				}
				
				CldMapOnlineCheck.mapListUpdateListener.onBackUpMapListFile(onlinePreMapVer, onlineLatestMapVer);
			}
			
		}

		String riMapServer = CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_DOWNLOAD);
		if (TextUtils.isEmpty(riMapServer)) {
			riMapServer = "http://download.mapdata.example/data/cnfmm";
		}

		// When map-list loading is off, this returns true after the comparison without downloading
		// anything.
		if (!CldMapOnlineCheck.mLoadMapLst)
			return true;

		String url = riMapServer + "/" + basemapver + "/MDMAPLST.CLD";
		String outputpath = CldNvBaseEnv.getAppDownloadFilePath();

		CldLog.i("map list file: " + url + ", target:" + outputpath);
		CldFileDownloader download = new CldFileDownloader();
		download.download(url, outputpath, false, null);

		String srclstPath = outputpath + "/MDMAPLST.CLD";
		// Success depends only on selfCheck of the expected output file returning 1; only then is
		// the file moved into the app path, and reloadMaplist must return 0 for a true result.
		int ret = CnvMapMgr.getInstance().selfCheck(srclstPath);
		if (1 == ret) {
			String dstlstPath = CldNvBaseEnv.getAppPath() + "/MDMAPLST.CLD";
			CldFile.rename(srclstPath, dstlstPath);

			int retval = CnvMapMgr.getInstance().reloadMaplist();
			if (0 == retval) {
				return true;
			}
		} else {
			CldLog.e("map list download fail!, selt check fail!");
		}
		return false;
	}

	/**
	 * 文件名称：CldCheckMapVerListener.java
	 * 函数名称：检测行政区版本
	 * 功能描述：isBaseMapVerCmp为false时，若行政区缓存版本与在线版本不一致，则删除对应行政区缓存数据
	 * 		最后保存行政区在线版本
	 * @param isBaseMapVerCmp
	 */
	private void handleOnlineDistrictMapVersion(boolean isBaseMapVerCmp) {
		CldVersionInfo onlineverinfo = CldKCommonAPI.getInstance()
				.getMapVerInfo();
		if (onlineverinfo == null || onlineverinfo.getDistrictVersions() == null)
			return;

		// Each district's online version is written back at the end of the loop whether or not its
		// cache was deleted, so the next check compares against it.
		for (ProtGetMapVersion.ProtDistrictVersion ver : onlineverinfo.getDistrictVersions()) {
			String onlinever = ver.ver;
			HPCommonAPI cmapi = CldNvBaseEnv.getHpSysEnv().getCommonAPI();

			HPCommonAPI.HPCachedVersion cachedver = new HPCommonAPI.HPCachedVersion();
			cachedver.sKey = "M" + ver.id;

			cmapi.getVersion(3, cachedver);
			String cachever = cachedver.sVersion;
			// Only when isBaseMapVerCmp is false does an empty or differing cached version delete
			// that district's buffered data, looked up by its order id.
			if (!isBaseMapVerCmp
					&& (TextUtils.isEmpty(cachever) || !cachever.equals(onlinever))) {
				int orderid = cmapi.getDistrictOrder(ver.id);
				cmapi.deleteDBufData(orderid);
				CldLog.w("CLDLOG", "checkOnlineMapVerion deleteDBufData "
						+ ver.id + " cacheVer:" + cachever + ",onlinever:"
						+ onlinever);
			}
			cachedver.sVersion = onlinever;
			cmapi.setOnlineParams(7, cachedver);
		}
	}
	
	private void handleSymbol() {
		// Symbol updates run only over Wi-Fi.
		if (!CldPhoneNet.isWifiConnected()) {
			return;
		}
		
		CldVersionInfo info = CldKCommonAPI.getInstance().getMapVerInfo();
		String onlineSymbolVer  = info.getSymbolVer();
		String onlineSymbolMd5 = info.getSymbolMd5();
		CldLog.i(onlineSymbolVer+ ", md5:" +onlineSymbolMd5);
		
		if (TextUtils.isEmpty(onlineSymbolVer) || TextUtils.isEmpty(onlineSymbolMd5)) {
			return;
		}
		
		// After trimming and removing commas, the last three chars are the offset code and the
		// rest is the version prefix. "1,234,0AB" gives prefix "1234" and offset "0AB"; strings of
		// 4 chars or fewer never update.
		String verStr = onlineSymbolVer.trim().replace(",", "");
		boolean isUpdate = false;
		if (verStr.length() > 4) {
			String expVer = verStr.substring(verStr.length()-3);
			verStr =	verStr.substring(0, verStr.length()-3);
			CldLog.i("expver: " + verStr +"[" +expVer+"]");
			isUpdate = isSymbolUpdate(verStr, expVer);
		}
		
		if (!isUpdate) {
			return;
		}
		
		
		String riMapServer = CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_DOWNLOAD);
		
        if(TextUtils.isEmpty(riMapServer)){
        	riMapServer = "http://download.mapdata.example/data/cnfmm";
        }
        
        String url = riMapServer + "/" +verStr + "/symbol.ndz";
        
        String outputpath = CldNvBaseEnv.getAppDownloadFilePath();
        CldLog.i("symbol file: " + url + ", target:" + outputpath);
        CldFileDownloader download = new CldFileDownloader();
        download.download(url, outputpath, false, null);

		String download_path = outputpath + "/symbol.ndz";
		String md5 = CldAlg.getMd5(download_path);
		// The MD5 match ignores case; only a matching file is renamed to symbol.ndz_new in the app
		// path, and otherwise it stays in the download folder.
		if (onlineSymbolMd5.equalsIgnoreCase(md5)) {
			String target_path = CldNvBaseEnv.getAppPath() + "/symbol.ndz_new";
			CldFile.rename(download_path, target_path);
		}else {
			CldLog.e("symbol download fail!, md5: " + md5 + ", expmd5: " +onlineSymbolMd5);
		}
		
	}
	
	/**
	 * 文件名称：CldCheckMapVerListener.java
	 * 函数名称：检测交通缓存信息hash
	 * 功能描述：获取交通缓存信息hash，并比对上次保存缓存信息版本
	 * 		不一致则清除交通缓存，然后保存在线版本
	 * @return：
	 */
	private void handleTmcCache() {
		// The check call runs before the getter so that the hash read next reflects this check.
		CldKCommonAPI.getInstance().checkKrtiVersion();
		String kerntimeHash = CldKCommonAPI.getInstance().getKrtiVersion();

		CldLog.i("handleTmcCache get online tmc version: " + kerntimeHash);

		if (TextUtils.isEmpty(kerntimeHash)) {
			return;
		}

		HPCommonAPI cmapi = CldNvBaseEnv.getHpSysEnv().getCommonAPI();
		HPCommonAPI.HPCachedVersion cachedver = new HPCommonAPI.HPCachedVersion();
		cachedver.sKey = "TMC_DATA";

		cmapi.getVersion(3, cachedver);
		String cacheversion = cachedver.sVersion;

		// A missing or different cached hash clears the traffic cache through param 4; the new
		// hash is then saved either way.
		if (TextUtils.isEmpty(cacheversion) || !cacheversion.equals(kerntimeHash)) {
			String hexstr = Integer.toHexString(CldAppUtilJni.getIntVersion());
			cmapi.setOnlineParams(4, null);
			
			CldLog.w("handleTmcCache clear cache!!! app ver: "
					+ CldNvBaseEnv.getAppVersion() + "(" + hexstr
					+ "), tmc ver: " + kerntimeHash);
		}

		cachedver.sVersion = kerntimeHash;
		cmapi.setOnlineParams(7, cachedver);
	}
	
	/**
	 * 文件名称：CldCheckMapVerListener.java
	 * 函数名称：处理并比对地图版本
	 * 功能描述：获取在线地图版本，比对离线地图版本并处理地图文件列表
	 * 		比对在线地图缓存版本，更新地图数据缓存版本，并检测是否需要更新行政区数据
	 * @return：void
	 */
	private void handleVersion() {
		// The cached online data version is read first and compared only near the end, after the
		// map-list work.
		HPCommonAPI cmapi = CldNvBaseEnv.getHpSysEnv().getCommonAPI();
		HPCommonAPI.HPCachedVersion cachedver = new HPCommonAPI.HPCachedVersion();
		cachedver.sKey = "OLMAPVER";

		cmapi.getVersion(3, cachedver);

		String cacheversion = cachedver.sVersion;
		CldVersionInfo onlineverinfo = CldKCommonAPI.getInstance().getMapVerInfo();
		String onlinever = onlineverinfo.getVer();

		if (CldEngine.getInstance().isHADVer()) {
			onlinever = onlineverinfo.getHadver();
		}

		// At least 16 chars are required because the base version below reads up to index 10.
		if (TextUtils.isEmpty(onlinever) || onlinever.length() < 16) {
			CldLog.e("map version error !!:" + onlinever);
			return;
		}

		String patchBasemapver = onlineverinfo.getPatchMap();
		String patchSpCode = onlineverinfo.getPatchSp();

		boolean isBaseMapVerCmp = false;
		// Same 7-char short form as in handleMapList, chars 0–2 plus 7–10.
		String basemapver = onlinever.substring(0, 3) + onlinever.substring(7, 11);
		int spcode = 0;
		// 地图补丁版本号存在
		if (!TextUtils.isEmpty(patchBasemapver)) {
			// 比对补丁地图版本是否与基础包地图版本匹配，匹配则设置对应补丁版本号
			if (basemapver.equals(patchBasemapver)) {
				// The remote patch code is used only when the patch's base version equals this
				// base version; otherwise spcode stays 0.
				spcode = CldNumber.parseInt(patchSpCode);
			}
		}

		int localSpCode = CldMapMgrUtil.getSpCode();
		// 检测为当前版本地图基础数据对应补丁
		if (CldMapLoader.isBasePatchExist(basemapver.toLowerCase(), spcode)) {
			// 设置为最新地图信息
			CnvMapMgr.getInstance().setNewMapVersion(onlinever, spcode, 0);
			localSpCode = spcode;
		}

		CldLog.i("map:" + onlinever + ",patver:" + patchBasemapver
				+ ",rmote sp:" + spcode + ",local sp:" + localSpCode
				+ ",olver:" + onlineverinfo.getOnlinever());

		// 比对离线地图版本
		String offlinever = CldMapLoader.getOfflineMapver();
		int verCmp = CldMapMgrUtil.compareMapver(onlinever, offlinever);
		CldLog.i("verCmp: " + verCmp);
		// 更新地图信息
		CldMapLoader.updateMapInfo(onlineverinfo);
		int mapListFlag = 0;
		// When the online version is newer than the offline one, a successful list update sets
		// mapListFlag. When it is older, the version is recorded with the local patch code and
		// handleMapList still runs, with its result ignored.
		if (verCmp > 0) {
			if (handleMapList(basemapver.toLowerCase())) {
				mapListFlag = 1;
			}
		} else if (verCmp < 0) {
			CnvMapMgr.getInstance().setNewMapVersion(onlinever, localSpCode, 0);
		}

		if (verCmp <= 0) {
			/* 检查是否有新版本地图列表 */
			handleMapList(basemapver.toLowerCase());
		}

		// 检测有最新地图存在时
		if (mapListFlag > 0) {
			CldMapMgrUtil.setNewOffLineMapVer(true);
			// 设置为最新地图列表信息
			CnvMapMgr.getInstance().setNewMapVersion(onlinever, 0, mapListFlag);
		}
		// The static flag makes the list-check listener fire at most once while the flag stays
		// set.
		if(!CldMapLoader.hasNotifyMapListCheckStatus &&
				null != CldMapLoader.iMapListCheckListener){
			CldMapLoader.hasNotifyMapListCheckStatus = true;
			CldMapLoader.iMapListCheckListener.onMapListCheckResult();
		}

		// 在线地图数据版本
		String onlineMapVer = onlineverinfo.getOnlinever();
		if (TextUtils.isEmpty(onlineMapVer))
			return;

        // Runs only when a cached version exists and differs from the online one. Param 3 is set
        // to 0 during the work and back to 1 after it.
        if(!TextUtils.isEmpty(cacheversion) && !cacheversion.equals(onlineMapVer)){
            boolean needRefreshCache = false;
            HPDefine.HPIntResult longResult = new HPDefine.HPLongResult();
            longResult.setData(0);
            cmapi.setOnlineParams(3, longResult);
            //检查基础数据包是否存在
            if (CldFile.isExist(CldNvBaseEnv.getAppPath() + "/data/base2.ndz")) {
                handleOnlineDistrictMapVersion(false);
            } else {
            	needRefreshCache = true;
            }
            
            
            if(needRefreshCache){
            	String hexstr = Integer.toHexString(CldAppUtilJni.getIntVersion());
            	cmapi.setOnlineParams(1, null);
            	CldLog.w("checkOnlineMapVerion clear cache!!! app ver: " + CldNvBaseEnv.getAppVersion() + "(" + hexstr + "), online map ver: " + onlineMapVer);
            	isBaseMapVerCmp = true;
            }
            
            longResult.setData(1);
            cmapi.setOnlineParams(3, longResult);
        }else {
        	// An empty or unchanged cached version skips clearing, so the district versions are
        	// just recorded.
        	isBaseMapVerCmp = true;
        }
        cachedver.sVersion = onlineMapVer;
        cmapi.setOnlineParams(7, cachedver);
        
        if (isBaseMapVerCmp) {
        	handleOnlineDistrictMapVersion(true);
		}
	}
	
	/**
	 * Returns false if the local symbol code already contains expVer, if expOffset is not 3 chars,
	 * or if the local prefix sorts after expVer. Offset "000" always updates. Otherwise chars 1–2
	 * of the offset and chars 9–10 of the auto map version are read as base-36 numbers. "0AB"
	 * gives 10*36+11=371, and a current "AC" gives 372, so 372 > 371 means update.
	 */
	private boolean isSymbolUpdate(String expVer, String expOffset) {
		String localCode = CldTypeCode.getSymbolVersion();
		if (TextUtils.isEmpty(localCode) || TextUtils.isEmpty(expVer)
				|| TextUtils.isEmpty(expOffset)) {
			return false;
		}

		if (localCode.contains(expVer)) {
			return false;
		} else if (expOffset.length() != 3) {
			return false;
		} else {
			String sub = localCode.substring(0, expVer.length());
			if (sub.compareTo(expVer) > 0) {
				return false;
			}
		}

		if (expOffset.equals("000")) {
			return true;
		}

		String ver = CldMapLoader.getAutoMapver();
		int offset = Character.digit(expOffset.charAt(1), 36) * 36 + Character.digit(expOffset.charAt(2), 36);
		int curOffset = Character.digit(ver.charAt(9), 36) * 36 + Character.digit(ver.charAt(10), 36);

		if (curOffset > offset) {
			return true;
		}
		return false;
	}
	
	@Override
	public void onGetVersionResult(int ret) {
		// 版本获取失败
		if(ret != 0){ 
			return;
		}
		
		// The downloads and file work are handed to CldTask.execute rather than done inside this
		// callback.
		CldTask.execute(new Runnable() {
			
			@Override
			public void run() {
				// The order matters: a failure in any step skips every later step, including
				// symbol handling.
				try {
			        //检测地图版本
			        handleVersion();

			        //检测交通缓存信息hash
			        handleTmcCache();
			        
					if(!TextUtils.isEmpty(CldKCommonAPI.getInstance().getMapVerInfo().getOnlinever())){
						HPDefine.HPIntResult longResult = new HPDefine.HPLongResult();
				        longResult.setData(1);
				        CldNvBaseEnv.getHpSysEnv().getCommonAPI().setOnlineParams(3, longResult);

				        CldLog.i("switch on online map download!");
					}
					
					if(CldMapOnlineCheck.isSymbolUpdateEnable()){
					   handleSymbol();	
					}
			        
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
