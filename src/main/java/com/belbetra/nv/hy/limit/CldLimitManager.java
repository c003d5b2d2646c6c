/*
 * Singleton that turns the routing engine's restriction records for the current route into
 * CldLimitInfoBean entries, and keeps district restriction text fetched from an online service.
 * dealHpLimitData reads up to MAX_LIMIT_NUM restriction indexes over the whole route distance. It
 * builds one bean per restriction (origin, road UIDs, limit codes and descriptions, position,
 * distances), assigns each bean to a guidance road section, then replaces the shared cldLimitInfo
 * list under syncLock. reNew runs that refresh on a single background thread. dealHpLimitData(int)
 * and getNumOfLimitAndTruckCheck may switch to another alternative route first and then restore
 * the plan. downLoadDistrictLimit clears districtLimitInfoBean and fills it later from an async
 * callback, also under syncLock.
 */
package com.belbetra.nv.hy.limit;

import android.os.Bundle;
import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.hy.company.EnterpriseRouteCache;
import com.belbetra.nv.hy.company.EnterpriseRouteWarning;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.util.RouteUtil;
import com.belbetra.nv.util.AppEnvUtil;
import com.belbetra.ols.module.pub.CldKCommonAPI;
import com.belbetra.ols.module.pub.bean.CldLimitInfo;
import com.belbetra.setting.CldSetting;

import hmi.packages.HPDefine;
import hmi.packages.HPDefine.HPIntResult;
import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPGuidanceAPI.HPGDRDInfo;
import hmi.packages.HPRestrictAPI;
import hmi.packages.HPRoutePlanAPI;
import hmi.packages.HPRoutePlanAPI.HPRPLink;
import hmi.packages.HPRoutePlanAPI.HPRPSuggestRestrictInfo;
import hmi.packages.HPRoutePlanAPI.HPRoadUID;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CldLimitManager {
	
	public static String TAG = "limit";
    /**
     * Held while districtLimitInfoBean is replaced or read, and while cldLimitInfo is cleared and
     * refilled.
     */
    public static Object syncLock = new Object();
	
	/**
	 * Last district passed to downLoadDistrictLimit; a repeated nonzero id is skipped. Being
	 * static, it survives independently of the instance.
	 */
	private static int mLastDistrictid =0;
	
    /**
     * Two-character prefixes that tag segments of the engine's restriction text; formateLimitDesc
     * strips exactly these two characters. Segments tagged $1 and $3 are merged under the $1 key.
     */
    private final String LMT_TYPE_Time = "$1";
    private final String LMT_TYPE_Vehicle = "$2";
    private final String LMT_TYPE_TimeTurn = "$3";
    private final String LMT_TYPE_NoTimeTurn = "$4";

    /**
     * Single worker, so refreshes queued by reNew run one at a time in submission order.
     */
    private ExecutorService ThreadPool;

    public List<EnterpriseRouteWarning> enterpriseAlongRouteWarning;

    /**
     * Time of the last dealHpLimitData run that passed the throttle; calls within 500 ms of it
     * return at once.
     */
    private long mLastRefreshLimitTime;

    private static CldLimitManager instance;

    private CldLimitManager() {
        ThreadPool = Executors.newSingleThreadExecutor();
        enterpriseAlongRouteWarning = new CopyOnWriteArrayList<EnterpriseRouteWarning>();
        mLastRefreshLimitTime = 0;
        cldLimitInfo = new CopyOnWriteArrayList<CldLimitInfoBean>();
		districtLimitInfoBean = null;
    }

    /**
     * Task queued by reNew; runs the no-argument refresh on the worker thread, against whichever
     * route is selected at that moment.
     */
    public class dealHpLimitDataRunnable implements Runnable {
        private dealHpLimitDataRunnable() {
        }

        @Override
        public void run() {
            dealHpLimitData();
        }
    }

    /**
     * Cap on restrictions read per refresh. Divided by 24 it also sizes the per-restriction code
     * and description arrays: 256 / 24 = 10 slots.
     */
    public static final int MAX_LIMIT_NUM = 256;

    
    // 添加新的限行车辆类型时： 1.修改 convertRestrainFalg2LimitType 添加该类型支持，
    private int convertRestrainFalg2LimitType(int restrictIndex, CldLimitInfoBean limitInfo, int restrictFlag) {
        // Fetches the restriction text for restrictIndex. Fills limitInfo.limitType with one code
        // per matching flag test and limitInfo.limitDesc with matching text, and sets
        // numOfLimitDetail to the number of codes written. The return value is always -1.
        HPRestrictAPI hpRestrictAPI = CldNvBaseEnv.getHpSysEnv().getRestrictAPI();
        HPDefine.HPString hpString = new HPDefine.HPString();
        hpRestrictAPI.getRestrictText( restrictIndex, hpString, 2, -1);
		String linkProperty = hpString.getData();

		// Slots set to -1 are unused. Codes are packed from slot 0 in test order; nine tests
		// follow, so at most nine of the ten slots can be filled.
		int[] limitType = new int[MAX_LIMIT_NUM / 24];
		String[] limitDesc = new String[MAX_LIMIT_NUM / 24];

        for (int j = 0; j < MAX_LIMIT_NUM / 24; j++) {
            limitType[j] = -1;
        }

        int restrictIdx = 0;

        // map the restrict flag bits to limit types, in priority order
		if ((restrictFlag & 0x00000100) == 0x00000100) {
			limitType[restrictIdx] = 2;
			restrictIdx++;
		}

		if ((restrictFlag & 0x00000080) == 0x00000080) {
			limitType[restrictIdx] = 0;
			restrictIdx++;
		}

		if ((restrictFlag & 0x00000008) == 0x00000008) {
			limitType[restrictIdx] = 7;
			restrictIdx++;
		}

		if ((restrictFlag & 0x00000010) == 0x00000010) {
			limitType[restrictIdx] = 4;
			restrictIdx++;
		}
		
		if ((restrictFlag & 0x00000040) == 0x00000040) {
			limitType[restrictIdx] = 3;
			restrictIdx++;
		}
		
		if ((restrictFlag & 0x10000000) == 0x10000000) {
			limitType[restrictIdx] = 8;
			restrictIdx++;
		}

		// These two bits exclude each other here: with both set, only code 10 is recorded.
		if ((restrictFlag & 0x00000004) == 0x00000004) {
			limitType[restrictIdx] = 10;
			restrictIdx++;
		} else if ((restrictFlag & 0x20000000) == 0x20000000) {
			limitType[restrictIdx] = 11;
			restrictIdx++;
		}

        // Either bit yields code 1, and both together add it only once; getLimitMainType instead
        // returns 9 when 0x200 is set alone.
        if ((restrictFlag & 0x00000002) == 0x00000002
                || (restrictFlag & 0x00000200) == 0x00000200) {
            limitType[restrictIdx] = 1;
            restrictIdx++;
        }

		if ((restrictFlag & 0x00000020) == 0x00000020) {
			limitType[restrictIdx] = 5;
			restrictIdx++;
		}

        limitInfo.numOfLimitDetail = restrictIdx;

        limitInfo.limitType = limitType;

        // Engine-sourced restrictions get one description per used slot. Codes 7, 11 and 5 take
        // the matching segment parsed from the restriction text and fall back to the generic limit
        // text when that segment is absent or empty.
        if (limitInfo.origin == CldLimitOrigin.CLDENGIN) {
			Map<String, String> limitTextMap = covertLimitText2Desc(linkProperty);
			int i = 0;
			for (i = 0; i < MAX_LIMIT_NUM / 24; i++) {

				if (limitType[i] == -1)
					continue;

                switch (limitType[i]) {
                    case -1:
					limitDesc[i] = "限行";
					break;
                    case 2:
					limitDesc[i] = "车辆过大，无法通过";
					break;
                    case 0:
                        limitDesc[i] = "车辆过大，无法通过";
                        break;
                    case 1:
                    case 9:
                        limitDesc[i] = "车辆受交规限制";
                        break;
                    case 7:
					String limit_vehicle = limitTextMap.get(LMT_TYPE_Vehicle);
					limitDesc[i] = (TextUtils.isEmpty(limit_vehicle) ? "限行" : limitTextMap.get(LMT_TYPE_Vehicle));
					break;
                    case 11:
					String no_limit_time = limitTextMap.get(LMT_TYPE_NoTimeTurn);
					limitDesc[i] = (TextUtils.isEmpty(no_limit_time) ? "限行" : limitTextMap.get(LMT_TYPE_NoTimeTurn));
					break;
                    // Code 5 reads the $1 key, which also holds any $3 segments, joined by ";".
                    case 5:
					String single_double_number = limitTextMap.get(LMT_TYPE_Time);
					limitDesc[i] = (TextUtils.isEmpty(single_double_number) ? "限行" : limitTextMap.get(LMT_TYPE_Time));
					break;
					default :
						limitDesc[i] = "限行";
                        break;
                }
            }

		} else if (limitInfo.origin == CldLimitOrigin.ENTERPRISE) {
			limitDesc = new String[1];
			limitDesc[0] = (linkProperty == null ? "限行" : linkProperty);
		}

        limitInfo.limitDesc = limitDesc;
        return -1;
    }

    /**
     * Splits the restriction text on "<<" and files each segment by its prefix through addToMap;
     * null or empty text yields an empty map. Example: "$2A<<$1B" maps $2 to "A" and $1 to "B".
     */
    private Map<String, String> covertLimitText2Desc(String linkProperty) {

        Map<String, String> limitTextMap = new HashMap<String, String>();
		if (!TextUtils.isEmpty(linkProperty)) {
			if (linkProperty.contains("<<")) {
				String[] linkProperties = linkProperty.split("<<");
				if (linkProperties != null && linkProperties.length > 0) {
					for (int i = 0; i < linkProperties.length; i++) {
						addToMap(limitTextMap, linkProperties[i]);
					}
				}
			} else {
				addToMap(limitTextMap, linkProperty);
			}
		}
        return limitTextMap;

    }

    /**
     * $1 and $3 segments accumulate under the $1 key, joined by ";". A later $2 or $4 segment
     * overwrites an earlier one, and segments with any other prefix are dropped. Returns the map
     * it was given.
     */
    private Map<String, String> addToMap(Map<String, String> limitTextMap,
                                         String desc) {
        String formatDesc = formateLimitDesc(desc);
        if (desc.startsWith(LMT_TYPE_Time) || desc.startsWith(LMT_TYPE_TimeTurn)) {
            String textDesc = limitTextMap.get(LMT_TYPE_Time);
			if (TextUtils.isEmpty(textDesc)) {
				limitTextMap.put(LMT_TYPE_Time, formatDesc);
			} else {
                limitTextMap.put(LMT_TYPE_Time, textDesc + ";"
                        + formatDesc);
            }
        } else if (desc.startsWith(LMT_TYPE_Vehicle)) {
            limitTextMap.put(LMT_TYPE_Vehicle, formatDesc);
        } else if (desc.startsWith(LMT_TYPE_NoTimeTurn)) {
            limitTextMap.put(LMT_TYPE_NoTimeTurn, formatDesc);
        }
        return limitTextMap;
    }

    /**
     * Text shorter than two characters becomes the generic limit text. For $1/$3 text that
     * contains "<", only the first two pieces are kept and joined by "||" before the prefix is
     * cut. Example: "$1A<B<C" becomes "A||B".
     */
    private String formateLimitDesc(String desc) {
		if (TextUtils.isEmpty(desc) || desc.length() < 2) {
			return "限行";
		}
        String formatDesc = null;
        if (desc.startsWith(LMT_TYPE_Time) || desc.startsWith(LMT_TYPE_TimeTurn)) {
			String[] timter_text = desc.split("<");
			if (timter_text.length == 1) {
				formatDesc = timter_text[0].substring(2, timter_text[0].length());
			} else {
				String time = timter_text[0] + "||" + timter_text[1];
				formatDesc = time.substring(2, time.length());
			}
		} else {
			formatDesc = desc.substring(2, desc.length());
		}
		return formatDesc;
    }

    /**
     * Returns immediately unless AppEnvUtil.isFormalVersion() is true. Otherwise it adds ".log" to
     * a name without a dot, echoes a non-empty message to the log and appends it to that file
     * under the app log directory. A write failure is printed rather than thrown.
     */
    public static void logToFile(String message, String logName) {
		if (!AppEnvUtil.isFormalVersion()) {
			return;
		}
		if (!logName.contains(".")) {
			logName = logName + ".log";
		}
		if (!TextUtils.isEmpty(message)) {
			CldLog.i("clp", message);
			try {
				CldLog.logToFile(CldNvBaseEnv.getAppLogFilePath() + File.separator + logName, message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    

    
    /**
     * Writes the total restriction count and the type-1 count into the two holders. When
     * CldRoute.isMulRouteSelected() is false and distIndex isn't -1, it selects route distIndex
     * first so the counts describe that route. Afterwards it syncs the cached plan and, for an
     * online route, re-highlights the highlighted alternative. Always returns 0.
     */
    public int getNumOfLimitAndTruckCheck(int distIndex, HPIntResult numOfLimit, HPIntResult numfofTruckCheck) {
    	boolean flag = CldRoute.isMulRouteSelected();
        if (!flag && distIndex != -1) {
            CldRoute.selectMulRoute(distIndex);
        }
        HPRestrictAPI hpRestrictAPI = CldNvBaseEnv.getHpSysEnv().getRestrictAPI();

        int restrictCount = hpRestrictAPI.getRestrictCount();

        int restrictCountByType = hpRestrictAPI.getRestrictCountByType(1);// 货车检测数量
        numOfLimit.setData(restrictCount);
        numfofTruckCheck.setData(restrictCountByType);
        if (!flag && distIndex != -1) {
            CldRoute.mulRouteCachePlanSync();
            if (CldRoute.isOnlineRoute()) {
                CldRoute.highlightMulRoute(CldRoute.getHighLightMulRouteIndex());
            }
        }
        return 0;
    }

    /**
     * Counts for whatever route the engine has selected now; unlike getNumOfLimitAndTruckCheck, no
     * route is switched.
     */
    public int getLimitNum() {
        HPRestrictAPI hpRestrictAPI = CldNvBaseEnv.getHpSysEnv().getRestrictAPI();

        int restrictCount = hpRestrictAPI.getRestrictCount();

        return restrictCount;
    }

    public int getTruckCheckNum() {
        HPRestrictAPI hpRestrictAPI = CldNvBaseEnv.getHpSysEnv().getRestrictAPI();
        int restrictCount = hpRestrictAPI.getRestrictCountByType(1);// 货车检测数量
        return restrictCount;
    }

    /**
     * Returns -1 without a request when the same nonzero district was asked for last time;
     * district 0 is always refetched. Otherwise it records the id, drops the previous result and
     * starts an async fetch, returning 0 before any answer arrives. Since the id is recorded
     * before the fetch, a repeat call after a failed fetch still returns -1.
     */
    public int downLoadDistrictLimit(final int districtid) {
    	if (districtid != 0 && mLastDistrictid == districtid) {
    		return -1;
    	}
    	mLastDistrictid = districtid;
    	synchronized (syncLock) {
    		districtLimitInfoBean = null;
		}
    	
    	CldLog.i(TAG, "downLoadDistrictLimit");
    	CldLog.i(TAG, "districtid：" + districtid);
		CldKCommonAPI.getInstance().getDistLimitInfo(districtid, new CldKCommonAPI.ICldKGetDistLimitListener() {
            @Override
            public void onGetLimitInfo(int errCode, CldLimitInfo limitInfo) {
                if (errCode == 0) {
                    if (limitInfo != null) {
                        synchronized (syncLock) {
                            CldLog.i(TAG, limitInfo.getLimitinfo());
                            districtLimitInfoBean = new CldDistrictLimitInfoBean();
                            districtLimitInfoBean.disLimitInfo = limitInfo.getLimitinfo();
                            districtLimitInfoBean.disTrictId = limitInfo.getDistrictid();
                        }
                        
                    } else {
						CldLog.i(TAG, "该城市无区域限行信息" + districtid);
                    }
                } else {
                    CldLog.i(TAG, "区域限行信息errCode:" + errCode);
                }
            }
        });
        return 0;
    }


	/**
	 * Null from the start of each downLoadDistrictLimit request until its callback succeeds.
	 */
	public CldDistrictLimitInfoBean getDistrictLimitInfo() {
		synchronized (syncLock) {
			return districtLimitInfoBean;
		}
	}
	/**
	 * Sends the switch to the restriction engine as parameter 3 (1 on, 0 off), then the fixed
	 * values 60000 for parameter 4 and 300 for parameter 5, reusing one holder. The choice is
	 * persisted under "isRestictFillter".
	 */
	public static void setFillterLimit(boolean flag) {
		HPRestrictAPI hpRestrictAPI = CldNvBaseEnv.getHpSysEnv().getRestrictAPI();
		HPLongResult lRet = new HPLongResult();
		
		if(flag) {
			lRet.setData(1);
		} else {
			lRet.setData(0);
		}
		hpRestrictAPI.setParams(3, lRet);
		lRet.setData(60*1000);
		hpRestrictAPI.setParams(4,lRet);
		lRet.setData(5*60);
		hpRestrictAPI.setParams(5,lRet);
		CldSetting.put("isRestictFillter", flag);
        logToFile("切换是否过滤时段限行为:" + flag, "limit_time");
    }
    /**
     * Defaults to true when the setting was never stored.
     */
    public static boolean isFillterLimit() {
        return CldSetting.getBoolean("isRestictFillter", true);
    }

    /**
     * Returns the code of the first matching bit, in the same order as
     * convertRestrainFalg2LimitType, or -1 when none match. Unlike that method, 0x200 alone gives
     * 9. Example: 0x22 has 0x02 and 0x20 set; 0x02 is tested first, so 1 is returned.
     */
    public static int getLimitMainType(int restrictFlag) {
        if ((restrictFlag & 0x00000100) == 0x00000100) {
            return 2;
        }
        if ((restrictFlag & 0x00000080) == 0x00000080) {
            return 0;
        }
        if ((restrictFlag & 0x00000008) == 0x00000008) {
            return 7;
        }

        if ((restrictFlag & 0x00000010) == 0x00000010) {
            return 4;
        }
		
		if ((restrictFlag & 0x00000040) == 0x00000040) {
			return 3;
		}

        if ((restrictFlag & 0x10000000) == 0x10000000) {
            return 8;
        }

        if ((restrictFlag & 0x00000004) == 0x00000004) {
            return 10;
        } else if ((restrictFlag & 0x20000000) == 0x20000000) {
            return 11;
        }

        if ((restrictFlag & 0x00000002) == 0x00000002) {
            return 1;
        }

        if ((restrictFlag & 0x00000200) == 0x00000200) {
            return 9;
        }

        if ((restrictFlag & 0x00000020) == 0x00000020) {
            return 5;
        }
        return -1;
    }

    public static int getLimitMainType(HPRPSuggestRestrictInfo suggestRestrictInfo) {

        return getLimitMainType(suggestRestrictInfo.RestrictFlag);
    }
    
    /**
     * Builds a bean for one restriction against the current guidance state. Travelled distance is
     * total minus remaining from the guide info, or 0 when there is none. disToCar subtracts it
     * from the restriction's distance from start: with total 10000, remaining 7000 and a
     * restriction at 5000, disToCar is 2000. A restriction already passed gets a negative value.
     */
    public CldLimitInfoBean restrictToLimitBean(int restrictIndex,HPRPSuggestRestrictInfo hpRestrictInfo ) {
        HPGuidanceAPI.HPGDInfo hpGdInfo = CldGuide.getGuideInfo(false);
        int disToTotal = hpGdInfo != null ? hpGdInfo.lTotalDistance - hpGdInfo.lRemDistance : 0;
        CldLimitInfoBean limitInfo = new CldLimitInfoBean();
        limitInfo.origin = hpRestrictInfo.Custom ? CldLimitOrigin.ENTERPRISE : CldLimitOrigin.CLDENGIN;
        limitInfo.disToStart = hpRestrictInfo.Distance;
        limitInfo.disToCar = limitInfo.disToStart - disToTotal;
        limitInfo.mHPWPoint = CldRoute.getRestructPos(hpRestrictInfo);
        limitInfo.impact = hpRestrictInfo.Impact;

        ArrayList<HPRoadUID> arrayList = new ArrayList<HPRoadUID>();
        HPRoadUID hpRoadUID;
        // Enterprise restrictions pack LinkIndex into the high 16 bits and SegIndex into the low
        // 16 bits of one UID. Example: LinkIndex 3 and SegIndex 5 give 0x00030005. The low mask
        // stops a negative SegIndex from spilling into the high half.
        if (hpRestrictInfo.Custom) {
            //企业定制限行 相关的UID解析
            int linkId = hpRestrictInfo.LinkIndex;
            int districtOrder = hpRestrictInfo.SegIndex;

            int hidword = linkId << 16 & 0xffff0000;
            int lowword = districtOrder & 0x0000ffff;
            districtOrder = hidword | lowword;

            hpRoadUID = new HPRoadUID();
            hpRoadUID.CellID = hpRestrictInfo.CellID;
            hpRoadUID.UID = districtOrder;
            arrayList.add(hpRoadUID);
            // The current EnterpriseRouteCache.corpId travels with the bean in its data bundle.
            String enterpriseId = EnterpriseRouteCache.corpId;
            Bundle bundle = new Bundle();
            bundle.putString("enterpriseId", enterpriseId);
            limitInfo.data = bundle;
        } else {
            //UID需要从 local linkid ,districtid 转换，所以需要得到完整的UID数组
            HPRoadUID[] hpRoadUIDS = new HPRoadUID[10];
            // Ten holders are created up front for the engine to fill; only those passing
            // RouteUtil.isValidRoadUid are kept, so slots left unfilled are dropped.
            for (int i = 0; i < 10; i++) {
                hpRoadUIDS[i] = new HPRoadUID();
            }
            CldRoute.getRoadUidByLinkId(hpRestrictInfo.CellID, hpRestrictInfo.DistrictOrder, hpRestrictInfo.LinkID, (short)10 ,hpRoadUIDS);

            for (int i = 0; i < 10; i++) {
                hpRoadUID = hpRoadUIDS[i];
                if(RouteUtil.isValidRoadUid(hpRoadUID)) {
                    arrayList.add(hpRoadUID);
                }
            }
        }
        limitInfo.uids = arrayList;
        convertRestrainFalg2LimitType(restrictIndex,limitInfo, hpRestrictInfo.RestrictFlag);

        int totalrouteCount = CldGuide.getRdCount();
        // Section search, run only while reflectRdIndex is still -1. A restriction belongs to
        // section rdIndex when disToStart lies in [lLength of rdIndex, lLength of rdIndex + 1), so
        // lLength is treated as the section's start distance. Example: starts 0, 800 and 2000 put
        // a restriction at 1500 into section 1.
        if (-1 == limitInfo.reflectRdIndex) {
            // find the road section that contains the limit
            for (int rdIndex = 0; rdIndex < totalrouteCount - 1; rdIndex++) {
                HPGDRDInfo hpRdInfoCurrent = CldGuide.getRDItemInfo(rdIndex);
                HPGDRDInfo hpRdInfoNext = CldGuide.getRDItemInfo(rdIndex + 1);
                if (limitInfo.disToStart >= hpRdInfoCurrent.lLength
                        && limitInfo.disToStart < hpRdInfoNext.lLength) {
                    limitInfo.reflectRdIndex = rdIndex;
                    // An empty section name is replaced by a fixed fallback label.
                    limitInfo.roadName = TextUtils.isEmpty(hpRdInfoCurrent.uiName) ? "岔路口" : hpRdInfoCurrent.uiName;
                    break;
                }
            }
            // The loop never tests the last section, so a restriction beyond the last start is
            // attached to it here and named after the destination. With one section or fewer, the
            // index stays -1.
            if (-1 == limitInfo.reflectRdIndex && totalrouteCount > 1) {
                limitInfo.reflectRdIndex = totalrouteCount > 1 ? totalrouteCount - 1 : 0;
                String uiName = CldRoute.getDestination().uiName;
                limitInfo.roadName = uiName != null ? uiName : "岔路口";
            }
            return limitInfo;
        }
        return limitInfo;
    }

    /**
     * Writes the ToNode coordinates of a route-plan link in segment SegIndex into hpwPoint. A
     * positive LinkIndex uses the link before it (LinkIndex 4 reads link 3); zero or below uses
     * LinkIndex itself.
     */
    public void getLimitCoordByIndex(int restrictRawIndex, HPDefine.HPWPoint hpwPoint,
                                    HPRPSuggestRestrictInfo hpRestrictInfo) {
        short segIndex = hpRestrictInfo.SegIndex;
        int linkIndex = hpRestrictInfo.LinkIndex;
        HPRoutePlanAPI hpRoutePlanAPI = CldNvBaseEnv.getHpSysEnv().getRoutePlanAPI();
        HPRPLink hpRpLink = new HPRPLink();
        if (linkIndex > 0) {
            linkIndex = linkIndex - 1;

            hpRoutePlanAPI.getLinkByIndex(segIndex, (short)linkIndex, hpRpLink);
        } else {
            hpRoutePlanAPI.getLinkByIndex(segIndex, (short)linkIndex, hpRpLink);
        }

        hpwPoint.x = hpRpLink.ToNodeX;
        hpwPoint.y = hpRpLink.ToNodeY;
    }
    
    

    // 重新限行转数据
    public int reNew() {
        // Queues a refresh on the single worker and returns 0 at once; the list changes later, and
        // a run within 500 ms of the previous one does nothing.
        ThreadPool.submit(new dealHpLimitDataRunnable());
        return 0;
    }
    
	/**
	 * Synchronous refresh. When CldRoute.isMulRouteSelected() is false, it selects alternative
	 * selectIndex first, and afterwards syncs the cached plan and re-highlights for an online
	 * route; otherwise it refreshes the current selection. Always returns 0, unlike the
	 * no-argument form.
	 */
	public int dealHpLimitData(int selectIndex) {
		boolean flag = CldRoute.isMulRouteSelected();
		if (!flag) {
			CldRoute.selectMulRoute(selectIndex);
		}
		dealHpLimitData();
		if (!flag) {
			CldRoute.mulRouteCachePlanSync();
			if (CldRoute.isOnlineRoute()) {
				CldRoute.highlightMulRoute(CldRoute.getHighLightMulRouteIndex());
			}
		}
		return 0;
	}

    /**
     * Rebuilds cldLimitInfo from the engine's restrictions along the whole route. Returns the
     * result of the last engine call, or 0 when throttled or when there are no restrictions.
     */
    public int dealHpLimitData() {
        long lTime = System.currentTimeMillis();
        // Math.abs keeps the 500 ms throttle working if the clock moves backward. Example: runs at
        // 1000 and 1300 ms; the second returns 0 and leaves the list unchanged.
        long llValue = Math.abs(lTime - mLastRefreshLimitTime);
        int iRet = 0;
        if (llValue < 500) {
            return 0;
        } else {
            mLastRefreshLimitTime = lTime;
        }
        Vector<CldLimitInfoBean> arraList = new Vector<CldLimitInfoBean>();
        HPRestrictAPI hpRestrictAPI = CldNvBaseEnv.getHpSysEnv().getRestrictAPI();
        int restrictcount = hpRestrictAPI.getRestrictCount();
        if (restrictcount > 0) {
            // Example: 300 reported restrictions are cut to 256.
            restrictcount = MAX_LIMIT_NUM < restrictcount ? MAX_LIMIT_NUM : restrictcount;
            HPLongResult lTotalDistance = new HPLongResult();
            CldRoute.getMulRouteDisAndTime(1, lTotalDistance, new HPDefine.HPLongResult());
            HPLongResult lRemDistance = new HPLongResult();
            CldGuide.getRemainDistanceAndTime(-1, lRemDistance, new HPDefine.HPLongResult());
            // Distance travelled so far: route total from getMulRouteDisAndTime minus remaining
            // distance. It is subtracted from each restriction's distance from start to give
            // disToCar.
            int disToTotal = lTotalDistance.getData() - lRemDistance.getData();
            int[] restrictarray = new int[restrictcount];

            HPLongResult lRet = new HPLongResult();
            lRet.setData(MAX_LIMIT_NUM);
            // Asks for restriction indexes over [0, total distance]; lRet goes in as capacity and
            // is read back as the number found.
            iRet = hpRestrictAPI.getRestrictByDistRange(0, lTotalDistance.getData(), restrictarray, lRet);
            if (lRet.getData() > 0) {
                for (int i = 0; i < lRet.getData(); i++) {
                    int restrictIndex = restrictarray[i];
                    HPLongResult hpLongResult = new HPLongResult();
                    HPRPSuggestRestrictInfo hpRestrictInfo = new HPRPSuggestRestrictInfo();
                    iRet = hpRestrictAPI.getRestrictInfo(restrictIndex, hpRestrictInfo, hpLongResult);
                    ArrayList<HPRoadUID> arrayList = new ArrayList<HPRoadUID>();
                    HPRoadUID hpRoadUID;
                    CldLimitInfoBean limitInfo = new CldLimitInfoBean();
                    limitInfo.origin = hpRestrictInfo.Custom ? CldLimitOrigin.ENTERPRISE : CldLimitOrigin.CLDENGIN;
                    // Same UID packing as restrictToLimitBean: LinkIndex in the high 16 bits,
                    // SegIndex in the low 16.
                    if (hpRestrictInfo.Custom) {
                        //企业定制限行 相关的UID解析
                        int linkId = hpRestrictInfo.LinkIndex;
                        int districtOrder = hpRestrictInfo.SegIndex;

                        int hidword = linkId << 16 & 0xffff0000;
                        int lowword = districtOrder & 0x0000ffff;
                        districtOrder = hidword | lowword;

                        hpRoadUID = new HPRoadUID();
                        hpRoadUID.CellID = hpRestrictInfo.CellID;
                        hpRoadUID.UID = districtOrder;
                        arrayList.add(hpRoadUID);
                        String enterpriseId = EnterpriseRouteCache.corpId;
                        Bundle bundle = new Bundle();
                        bundle.putString("enterpriseId", enterpriseId);
                        limitInfo.data = bundle;
                    } else {
                        //非定制限行 相关的UID解析
                        //UID需要从 local linkid ,districtid 转换，所以需要得到完整的UID数组
                        HPRoadUID[] hpRoadUIDs = new HPRoadUID[10];
                        for (int j = 0; j < 10; j++) {
                            hpRoadUIDs[j] = new HPRoadUID();
                        }
                        CldRoute.getRoadUidByLinkId(hpRestrictInfo.CellID, hpRestrictInfo.DistrictOrder, hpRestrictInfo.LinkID, (short)10 ,hpRoadUIDs);
                        for (int j = 0; j < 10; j++) {
                            hpRoadUID = hpRoadUIDs[j];
                            if(RouteUtil.isValidRoadUid(hpRoadUID)) {
                                arrayList.add(hpRoadUID);
                            }
                        }
                    }
                    limitInfo.uids = arrayList;
                    convertRestrainFalg2LimitType(restrictIndex,limitInfo, hpRestrictInfo.RestrictFlag);

                    HPDefine.HPWPoint restructPos = CldRoute.getRestructPos(hpRestrictInfo);
                    limitInfo.mHPWPoint = restructPos;

                    limitInfo.disToStart = hpRestrictInfo.Distance;
                    limitInfo.disToCar = limitInfo.disToStart - disToTotal;
                    limitInfo.impact = hpRestrictInfo.Impact;
                    arraList.add(limitInfo);
                }
            }
            int totalrouteCount = CldGuide.getRdCount();
            // hpRdInfoCurrent trails one section behind hpRdInfoNext, so each pass tests the range
            // [current lLength, next lLength).
            HPGDRDInfo hpRdInfoCurrent = CldGuide.getRDItemInfo(0);
            int startIndex = 0;
            int rdIndex = 0;
            HPGDRDInfo hpRdInfoNext;
            // Each section resumes at index startIndex and stops at the first unassigned limit
            // outside it. Every limit therefore gets a section only when the list is in ascending
            // disToStart order.
            for(rdIndex = 0; rdIndex < totalrouteCount - 1; rdIndex++) {
                hpRdInfoNext = CldGuide.getRDItemInfo(rdIndex + 1);
                for (int t = startIndex; t < arraList.size(); t++) { //按线路名保存
                    CldLimitInfoBean limitInfo = arraList.get(t);
                    // Beans already assigned are skipped without moving startIndex.
                    if(-1 == limitInfo.reflectRdIndex ) {
                        if (limitInfo.disToStart >= hpRdInfoCurrent.lLength
                                && limitInfo.disToStart < hpRdInfoNext.lLength) {
                            limitInfo.reflectRdIndex = rdIndex;
                            limitInfo.roadName = TextUtils.isEmpty(hpRdInfoCurrent.uiName) ? "岔路口":hpRdInfoCurrent.uiName;
                        }else{
                            // The first bean outside this section becomes the point where the next
                            // section's scan resumes.
                            startIndex = t;
                            break;
                        }
                    }
                }
                hpRdInfoCurrent = hpRdInfoNext;
            }

            //避免漏网之鱼
            for(int v = 0; v < arraList.size(); v++){
                CldLimitInfoBean limitInfo = arraList.get(v);
                // Beans still unassigned get rdIndex, which after the loop equals totalrouteCount
                // - 1 (the last section), plus the destination name. With one section or fewer
                // they stay -1.
                if(-1 == limitInfo.reflectRdIndex && limitInfo.reflectRdIndex == -1 && totalrouteCount > 1) {
                    limitInfo.reflectRdIndex = totalrouteCount > 1 ? rdIndex : 0;
                    String uiName = CldRoute.getDestination().uiName;
                    limitInfo.roadName = uiName == null ? "岔路口" : uiName;
                }
            }
        }
        // Clears and refills in one locked block; with no restrictions, or when the engine finds
        // none in range, the list ends up empty.
        synchronized (syncLock) {
             cldLimitInfo.clear();
             cldLimitInfo.addAll(arraList);
        }
        CldLog.i("rp", "dealHpLimitData limitcount =" + arraList.size());
        return iRet;
    }
    
    public void setLimitListener(ICldLimitListener listener) {
		this.limitChangeListener = listener;
	}
    public ICldLimitListener limitChangeListener;
    private CopyOnWriteArrayList<CldLimitInfoBean> cldLimitInfo;
    private CldDistrictLimitInfoBean districtLimitInfoBean ;
    
	/**
	 * Returns the live shared list, so callers see later refreshes and clears; iterating this
	 * CopyOnWriteArrayList walks a snapshot.
	 */
	public List<CldLimitInfoBean> getCldLimitInfo() {
		return cldLimitInfo;
	}
	/**
	 * The list stays empty until the next refresh fills it.
	 */
	public void clearCldLimitInfo() {
		if (cldLimitInfo != null) {
			cldLimitInfo.clear();
		}
	}
    public List<EnterpriseRouteWarning> getEnterpriseAlongRouteWarning() {
        return enterpriseAlongRouteWarning;
    }

    /**
     * Creates the instance on first call, along with its worker thread and empty lists.
     */
    public static CldLimitManager getInstance() {
        if (instance == null) {
            instance = new CldLimitManager();
        }
        return instance;
    }
}
