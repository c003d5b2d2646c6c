/*
 * Runs cloud sync of favorites data (addresses, routes, and shared-map collections and points)
 * through the native engine, and turns the per-part results into one status for an OnSyncListener.
 * A sync starts from manualSync, which sets synchingFlag to 1 and reports to the listener, or from
 * autoSync, which sets it to 2 and stays silent. Both start a 30-tick countdown before calling
 * CldFavorites.sync. Engine message 1036 reaches CldEngineMsgListener, which calls synchFinish for
 * one part. synchFinish records finish and success flags and, once every part the current
 * SynchType needs has finished, saves the sync time and reports success or hands off to
 * manualSynchSynchFail. switchCollectDataDir moves engine data between directory "0" and the
 * logged-in user's directory.
 */
package com.belbetra.nv.favorites;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.file.CldDirectory;
import com.belbetra.log.CldLog;
import com.belbetra.mapapi.favorites.FavoriteManager;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.frame.ICldEngineMsgListener;
import com.belbetra.nv.setting.CloudSyncSetting;
import com.belbetra.nv.sub.CloudSyncManager;
import com.belbetra.ols.env.decoup.CldKDecoupAPI;
import com.belbetra.ols.tools.CldToolKit;
import com.belbetra.setting.CldSetting;
import com.belbetra.utils.CldTask;

import hmi.packages.HPAddressBookAPI;
import hmi.packages.HPCharactPoiAPI;
import hmi.packages.HPCustomCameraAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPHistoryPositionAPI;
import hmi.packages.HPHistoryTrackAPI;
import hmi.packages.HPItineraryAPI;
import hmi.packages.HPOffenUsedAPI;
import hmi.packages.HPParamsAPI;
import hmi.packages.HPShareMapAPI;
import hmi.packages.HPSubscribeAPI;
import hmi.packages.HPSysEnv;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;

/**
 * A single instance holds all the state below, which CldTask background runs, countdown ticks and
 * engine callbacks all read and write.
 */
public class CldFavoritesSync {

    /**
     * Created by the first getInstance call and then returned by every later call, including the
     * ones made from engine callbacks.
     */
    private static CldFavoritesSync mCldSynchUtil;
    /**
     * Registered with CldEngine once, at the same moment the singleton is created, so each engine
     * message reaches this class through one listener.
     */
    private static CldEngineMsgListener mEngineMsgListener;
    /**
     * 0 when no sync is running, 1 after manualSync starts one, 2 after autoSync starts one. The
     * result handlers send success or failure to the listener only when it is 1.
     */
    private int synchingFlag = 0;
    /**
     * Static, so only the most recently set listener receives notifyStatus calls.
     */
    private static OnSyncListener mOnSyncListener;
    /**
     * Chooses which switch branch synchFinish, manualSynchSynchFail and correctFavoritesData take.
     * It is overwritten by every manualSync call and by every autoSync run that passes its checks.
     */
    private CldFavorites.SynchType mCurrentSynchType = CldFavorites.SynchType.SYNCH_ADDRESS;
    /**
     * The five finish flags are true while no part is pending. autoSync starts a run only when
     * this flag and isFinishSynchedRoute are both true.
     */
    private boolean isFinishSynchAddress = true;
    private boolean isFinishSynchedRoute = true;
    private boolean isFinishSynchedShareMap = true;
    private boolean isFinishSynchedCollectionMap = true;
    private boolean isFinishSynchedMapPoi = true;

    /**
     * Success flags for each part. They are cleared when a sync starts and set by synchFinish when
     * both the download and the upload result of that part are 0.
     */
    private boolean isSuccessSynchRoute = false;
    private boolean isSuccessSynchShareMap = false;
    private boolean isSuccessSynchCollectionMap = false;
    private boolean isSuccessSynchMapPoi = false;
    private boolean isSuccessSynchAddress = false;
    /**
     * Set when any part reports a download result of 37. It is read when the overall failure is
     * chosen and cleared on the main thread each time notifyStatus delivers a status.
     */
    private boolean isOverFlow = false;

    /**
     * Ticks left before synchTimeOut runs. It is reset to mTimeOut by count and cancelCount.
     */
    private int mCount = 10;
    private int mTimeOut = 30;
    /**
     * The countdown task most recently scheduled by count. It is kept here but cancelled through
     * mTimer.
     */
    private TimerTask countTask = null;
    /**
     * Ticks left before a deferred autoSync fires. It is reset to 30 by autoSync(type, true) and
     * cancelCountSync.
     */
    private int mTimeAutoSync = 30;
    /**
     * count() keeps its handle here; the delayed autoSync keeps its own in mAutoSyncTimer.
     */
    private ScheduledFuture<?> mTimer = null;
    private ScheduledFuture<?> mAutoSyncTimer = null;
    /**
     * The task most recently scheduled by autoSync(type, true). It is stopped through
     * mAutoSyncTimer, not through this field.
     */
    private TimerTask mTimerTask;
    /**
     * Type of the most recent deferred request. It is never cleared, so it also stays set after
     * its timer has fired.
     */
    private CldFavorites.SynchType mLastSyncType;

    /**
     * Lazy creation with registration in the same step ensures the listener exists before any
     * engine result can reach synchFinish.
     */
    public static CldFavoritesSync getInstance() {
        if (null == mCldSynchUtil) {
            mCldSynchUtil = new CldFavoritesSync();
            mEngineMsgListener = new CldEngineMsgListener();
            CldEngine.getInstance().registEngineListener(mEngineMsgListener);
        }
        return mCldSynchUtil;
    }

    /**
     * Runs when the countdown expires. It cancels the countdown, marks the address and route parts
     * finished (autoSync checks only these two flags), and reports only while synchingFlag is 1.
     * It reports success if both address and route succeeded; otherwise it clears both success
     * flags and reports SYNC_OTHER_RESULT. The other three finish flags and synchingFlag are not
     * changed here.
     */
    private void synchTimeOut() {
        cancelCount();
        // Both the outer else and the inner else end in the same flags and the same failure
        // report, so only the case where address and route both succeeded gives a different
        // result.
        if (isFinishSynchAddress || isFinishSynchedRoute) {
            if (isSuccessSynchAddress && isSuccessSynchRoute) {
                isFinishSynchAddress = true;
                isFinishSynchedRoute = true;
                if (synchingFlag == 1) {
                    sendSynchSuccessMsg();
                }
            } else {
                isFinishSynchAddress = true;
                isFinishSynchedRoute = true;
                if (synchingFlag == 1) {
                    isSuccessSynchAddress = false;
                    isSuccessSynchRoute = false;
                    notifyStatus(SyncError.SYNC_OTHER_RESULT);
                }
            }

        } else {
            isFinishSynchAddress = true;
            isFinishSynchedRoute = true;
            if (synchingFlag == 1) {
                isSuccessSynchAddress = false;
                isSuccessSynchRoute = false;
                notifyStatus(SyncError.SYNC_OTHER_RESULT);
            }
        }
    }

    /**
     * Handles one finished part, where type 0 is address, 1 route, 2 map POI, 3 collected map and
     * 4 created map. The chosen stype equals the wpm bit that led here: wpm 16384 calls
     * synchFinish(3), and type 3 sets stype 0x00004000, which is 16384. The engine fills the
     * download and upload results for that stype, and a part counts as successful only when both
     * are 0.
     */
    private void synchFinish(int type) {
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        int stype = 1;
        String synchStr = "";
        // A type outside 0 to 4 keeps stype 1 and an empty label, so it queries the address
        // status.
        if (type == 0) {
            stype = 1;
            synchStr = "地址";// 0x00000001
        } else if (type == 1) {
            stype = 0x00000020;
            synchStr = "路线";
        } else if (type == 2) {
            stype = 0x00008000;
            synchStr = "创建的地图POI";
        } else if (type == 3) {
            stype = 0x00004000;
            synchStr = "收藏的地图";
        } else if (type == 4) {
            stype = 0x00002000;
            synchStr = "创建的地图";
        }

        HPDefine.HPLongResult out_lpDownload = new HPDefine.HPLongResult();
        HPDefine.HPLongResult out_lpUpload = new HPDefine.HPLongResult();

        hpSysEnv.getCommonAPI().getKCloudUpdatingStatus(stype, out_lpDownload, out_lpUpload);
        String log = "我的收藏同步完成返回 " + "--synchStr = " + synchStr + "--out_lpDownload.getData() =" + out_lpDownload.getData() +
                "--out_lpUpload.getData() = "
                + out_lpUpload.getData();
        CldLog.p(log);
        // In E mode each result line is also appended to the favorsync.text file under the app log
        // path.
        if (CldNvBaseEnv.isEMode()) {
            CldLog.logToFile(getTestSyncFile(), log);
        }

        // Branch order matters: each part sets its own finish flag before the all-finished check,
        // so only the last of the required parts to arrive can save the time or report.
        switch (mCurrentSynchType) {
            // Five-part mode: the run ends when all five parts have reported. With all five
            // successful the time is saved; any failure goes to manualSynchSynchFail with the
            // results of the part that arrived last.
            case SYNCH_ADDRESS_AND_ROUTE_AND_SHAREMAP:
                if (type == 0) {
                    isFinishSynchAddress = true;
                    if (out_lpDownload.getData() == 0 && out_lpUpload.getData() == 0) {
                        isSuccessSynchAddress = true;
                    } else {
                        // A download result of 37 is remembered in isOverFlow, so the final report
                        // can still choose SYNC_OVERFLOW when a later part fails for another
                        // reason.
                        if (out_lpDownload.getData() == 37) {
                            isOverFlow = true;
                        }
                        isSuccessSynchAddress = false;
                    }

                    if (isFinishSynchAddress && isFinishSynchedRoute && isFinishSynchedCollectionMap && isFinishSynchedShareMap && isFinishSynchedMapPoi) {
                        if (isSuccessSynchAddress && isSuccessSynchRoute && isSuccessSynchMapPoi && isSuccessSynchCollectionMap && isSuccessSynchShareMap) {
                            saveSynchTime();
                            if (synchingFlag == 1) {
                                sendSynchSuccessMsg();
                            }
                        } else {
                            if (synchingFlag == 1) {
                                // Only manual runs report. An auto run (flag 2) leaves the flags
                                // as set above and sends nothing.
                                manualSynchSynchFail(out_lpDownload.getData(), out_lpUpload.getData(), type);
                            }
                        }
                    }
                } else if (type == 1) {
                    isFinishSynchedRoute = true;
                    if (out_lpDownload.getData() == 0 && out_lpUpload.getData() == 0) {
                        isSuccessSynchRoute = true;
                    } else {
                        if (out_lpDownload.getData() == 37) {
                            isOverFlow = true;
                        }
                        isSuccessSynchRoute = false;
                    }

                    if (isFinishSynchAddress && isFinishSynchedRoute && isFinishSynchedCollectionMap && isFinishSynchedShareMap && isFinishSynchedMapPoi) {
                        if (isSuccessSynchAddress && isSuccessSynchRoute && isSuccessSynchMapPoi && isSuccessSynchCollectionMap && isSuccessSynchShareMap) {
                            saveSynchTime();
                            if (synchingFlag == 1) {
                                sendSynchSuccessMsg();
                            }

                        } else {
                            if (synchingFlag == 1) {
                                manualSynchSynchFail(out_lpDownload.getData(), out_lpUpload.getData(), type);
                            }
                        }
                    }
                } else if (type == 2) {
                    isFinishSynchedMapPoi = true;
                    if (out_lpDownload.getData() == 0 && out_lpUpload.getData() == 0) {
                        isSuccessSynchMapPoi = true;
                    } else {
                        if (out_lpDownload.getData() == 37) {
                            isOverFlow = true;
                        }
                        isSuccessSynchMapPoi = false;
                    }

                    if (isFinishSynchAddress && isFinishSynchedRoute && isFinishSynchedCollectionMap && isFinishSynchedShareMap && isFinishSynchedMapPoi) {
                        if (isSuccessSynchAddress && isSuccessSynchRoute && isSuccessSynchMapPoi && isSuccessSynchCollectionMap && isSuccessSynchShareMap) {
                            saveSynchTime();
                            if (synchingFlag == 1) {
                                sendSynchSuccessMsg();
                            }
                        } else {
                            if (synchingFlag == 1) {
                                manualSynchSynchFail(out_lpDownload.getData(), out_lpUpload.getData(), type);
                            }
                        }
                    }
                } else if (type == 3) {
                    isFinishSynchedCollectionMap = true;
                    if (out_lpDownload.getData() == 0 && out_lpUpload.getData() == 0) {
                        isSuccessSynchCollectionMap = true;
                    } else {
                        if (out_lpDownload.getData() == 37) {
                            isOverFlow = true;
                        }
                        isSuccessSynchCollectionMap = false;
                    }

                    if (isFinishSynchAddress && isFinishSynchedRoute && isFinishSynchedCollectionMap && isFinishSynchedShareMap && isFinishSynchedMapPoi) {
                        if (isSuccessSynchAddress && isSuccessSynchRoute && isSuccessSynchMapPoi && isSuccessSynchCollectionMap && isSuccessSynchShareMap) {
                            saveSynchTime();
                            if (synchingFlag == 1) {
                                sendSynchSuccessMsg();
                            }
                        } else {
                            if (synchingFlag == 1) {
                                manualSynchSynchFail(out_lpDownload.getData(), out_lpUpload.getData(), type);
                            }
                        }
                    }
                } else if (type == 4) {
                    isFinishSynchedShareMap = true;
                    if (out_lpDownload.getData() == 0 && out_lpUpload.getData() == 0) {
                        isSuccessSynchShareMap = true;
                    } else {
                        if (out_lpDownload.getData() == 37) {
                            isOverFlow = true;
                        }
                        isSuccessSynchShareMap = false;
                    }

                    if (isFinishSynchAddress && isFinishSynchedRoute && isFinishSynchedCollectionMap && isFinishSynchedShareMap && isFinishSynchedMapPoi) {
                        if (isSuccessSynchAddress && isSuccessSynchRoute && isSuccessSynchMapPoi && isSuccessSynchCollectionMap && isSuccessSynchShareMap) {
                            saveSynchTime();
                            if (synchingFlag == 1) {
                                sendSynchSuccessMsg();
                            }
                        } else {
                            if (synchingFlag == 1) {
                                manualSynchSynchFail(out_lpDownload.getData(), out_lpUpload.getData(), type);
                            }
                        }
                    }
                }

                break;
            // Address-only mode ignores results for other types. Success marks address and route
            // finished so that autoSync can start again.
            case SYNCH_ADDRESS:
                if (type == 0) {
                    if (out_lpDownload.getData() == 0 && out_lpUpload.getData() == 0) {
                        isFinishSynchAddress = true;
                        isFinishSynchedRoute = true;
                        isSuccessSynchAddress = true;

                        saveSynchTime();
                        if (synchingFlag == 1) {
                            sendSynchSuccessMsg();
                        }

                    } else {
                        // A failed manual run is finished by manualSynchSynchFail. A failed auto
                        // run only releases the finish flags silently. With flag 0 the flags are
                        // left as they are.
                        if (synchingFlag == 1) {
                            manualSynchSynchFail(out_lpDownload.getData(), out_lpUpload.getData(), type);
                        } else if (synchingFlag == 2) {
                            isFinishSynchAddress = true;
                            isFinishSynchedRoute = true;
                            isSuccessSynchAddress = false;
                        }
                    }
                }
                break;
            // Route-only mode mirrors the address branch, but acts on type 1 results.
            case SYNCH_ROUTE:
                if (type == 1) {
                    if (out_lpDownload.getData() == 0 && out_lpUpload.getData() == 0) {
                        isFinishSynchAddress = true;
                        isFinishSynchedRoute = true;
                        isSuccessSynchRoute = true;

                        saveSynchTime();
                        if (synchingFlag == 1) {
                            sendSynchSuccessMsg();
                        }

                    } else {
                        if (synchingFlag == 1) {
                            manualSynchSynchFail(out_lpDownload.getData(), out_lpUpload.getData(), type);
                        } else if (synchingFlag == 2) {
                            isFinishSynchAddress = true;
                            isFinishSynchedRoute = true;
                            isSuccessSynchRoute = false;
                        }

                    }
                }
                break;
            // Two-part mode waits for both address and route. Any type other than 0, including 2
            // to 4, is counted here as the route result.
            case SYNCH_ADDRESS_AND_ROUTE:

                if (type == 0) {
                    isFinishSynchAddress = true;
                    if (out_lpDownload.getData() == 0 && out_lpUpload.getData() == 0) {
                        isSuccessSynchAddress = true;
                    } else {
                        if (out_lpDownload.getData() == 37) {
                            isOverFlow = true;
                        }
                        isSuccessSynchAddress = false;
                    }

                    if (isFinishSynchAddress && isFinishSynchedRoute) {
                        if (isSuccessSynchAddress && isSuccessSynchRoute) {
                            saveSynchTime();
                            if (synchingFlag == 1) {
                                sendSynchSuccessMsg();
                            }
                        } else {
                            if (synchingFlag == 1) {
                                manualSynchSynchFail(out_lpDownload.getData(), out_lpUpload.getData(), type);
                            }

                        }
                    }
                } else {
                    isFinishSynchedRoute = true;
                    if (out_lpDownload.getData() == 0 && out_lpUpload.getData() == 0) {
                        isSuccessSynchRoute = true;
                    } else {
                        if (out_lpDownload.getData() == 37) {
                            isOverFlow = true;
                        }
                        isSuccessSynchRoute = false;
                    }

                    if (isFinishSynchAddress && isFinishSynchedRoute) {
                        if (isSuccessSynchAddress && isSuccessSynchRoute) {
                            saveSynchTime();

                            if (synchingFlag == 1) {
                                sendSynchSuccessMsg();
                            }
                        } else {
                            if (synchingFlag == 1) {
                                manualSynchSynchFail(out_lpDownload.getData(), out_lpUpload.getData(), type);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cancels the countdown first so a late tick cannot call synchTimeOut after success. It then
     * corrects the names, and correctFavoritesData sends SYNC_SUCCESS.
     */
    private void sendSynchSuccessMsg() {
        cancelCount();
        correctFavoritesData();
    }

    /**
     * Stores the time under the key login name plus "synchTime". For login name u1 the key is
     * "u1synchTime". Nothing is stored when the name is null or empty.
     */
    private void saveSynchTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String timeStr = "上次同步时间：" + simpleDateFormat.format(date);

        String userName = "";
        if(CldKDecoupAPI.getInstance() != null) {
            userName = CldKDecoupAPI.getInstance().getLoginname();
        }
        System.out.println("setSynchTimesetSynchTime---userName---" + userName);
        System.out.println("setSynchTimesetSynchTime---timeStr---" + timeStr);
        if (userName != null && userName.length() > 0) {
            CldSetting.put(userName + "synchTime", timeStr);
        }
    }

    /**
     * Reads the value written by saveSynchTime for the current login name. Without a CldKDecoupAPI
     * instance the key is just "synchTime", which saveSynchTime never writes. A stored or default
     * value that is null or empty comes back as "".
     */
    public String getSynchTime(String defaultValue) {
        String userName = "";
        if (CldKDecoupAPI.getInstance() != null) {
            userName = CldKDecoupAPI.getInstance().getLoginname();
        }
        String synchTime_ = CldSetting.getString(userName + "synchTime", defaultValue);
        String synchTime = "";
        if (synchTime_ != null && synchTime_.length() > 0) {
            synchTime = synchTime_;
        }
        System.out.println("getSynchTime---userName---" + userName);
        System.out.println("getSynchTime---synchTime_---" + synchTime_);
        return synchTime;
    }

    /**
     * Finishes a failed manual run. It is called only from synchFinish while synchingFlag is 1. A
     * 501 result in either direction is handled before any mode and ends with SYNC_LOGIN_SQUEEZED.
     * Otherwise the branch for the current mode marks the failed part and chooses the final
     * status.
     */
    private void manualSynchSynchFail(int downloadResult, int uploadResult, int type) {
        // The countdown is cancelled at once so that synchTimeOut cannot send a second report for
        // this run.
        cancelCount();
        CldLog.p(" manualSynchSynchFail  downloadResult =" + downloadResult + "--uploadResult=" + uploadResult);
        // All success flags are cleared, but only the address and route finish flags are set. The
        // session is reported invalid to CldKDecoupAPI before the listener is told.
        if (501 == downloadResult || 501 == uploadResult) {
            isFinishSynchAddress = true;
            isFinishSynchedRoute = true;
            isSuccessSynchAddress = false;
            isSuccessSynchRoute = false;
            isSuccessSynchCollectionMap = false;
            isSuccessSynchMapPoi = false;
            isSuccessSynchShareMap = false;
            if (null != CldKDecoupAPI.getInstance()) {
                CldKDecoupAPI.getInstance().sessionInvalid(501, 100);
            }
            notifyStatus(SyncError.SYNC_LOGIN_SQUEEZED);
            return;
        }

        switch (mCurrentSynchType) {
            // In five-part mode synchFinish calls here only after all parts are finished, so the
            // report below always runs. It gives overflow if this part's download was 37 or any
            // earlier part set isOverFlow, and SYNC_OTHER_RESULT otherwise.
            case SYNCH_ADDRESS_AND_ROUTE_AND_SHAREMAP:
                if (type == 0) {
                    isFinishSynchAddress = true;
                    isSuccessSynchAddress = false;
                } else if (type == 1) {
                    isFinishSynchedRoute = true;
                    isSuccessSynchRoute = false;
                } else if (type == 2) {
                    isFinishSynchedMapPoi = true;
                    isSuccessSynchMapPoi = false;
                } else if (type == 3) {
                    isFinishSynchedCollectionMap = true;
                    isSuccessSynchCollectionMap = false;
                } else if (type == 4) {
                    isFinishSynchedShareMap = true;
                    isSuccessSynchShareMap = false;
                }

                if (isFinishSynchAddress && isFinishSynchedRoute && isFinishSynchedCollectionMap && isFinishSynchedMapPoi && isFinishSynchedShareMap) {
                    if (isSuccessSynchAddress && isSuccessSynchRoute && isSuccessSynchCollectionMap && isSuccessSynchMapPoi && isSuccessSynchShareMap) {
                        notifyStatus(SyncError.SYNC_SUCCESS);
                    } else {
                        if (downloadResult == 37) {
                            notifyStatus(SyncError.SYNC_OVERFLOW);
                        } else {
                            if (isOverFlow) {
                                notifyStatus(SyncError.SYNC_OVERFLOW);
                            } else {
                                notifyStatus(SyncError.SYNC_OTHER_RESULT);
                            }

                        }
                    }
                }
                break;
            // Single-part modes report directly. Only this call's download result decides
            // overflow; isOverFlow is not checked.
            case SYNCH_ADDRESS:
                if (type == 0) {
                    isFinishSynchAddress = true;
                    isFinishSynchedRoute = true;
                    isSuccessSynchAddress = false;

                    if (downloadResult == 37) {
                        notifyStatus(SyncError.SYNC_OVERFLOW);
                    } else {
                        notifyStatus(SyncError.SYNC_OTHER_RESULT);
                    }
                }
                break;
            case SYNCH_ROUTE:
                if (type == 1) {
                    isFinishSynchedRoute = true;
                    isFinishSynchAddress = true;
                    isSuccessSynchRoute = false;
                    if (downloadResult == 37) {
                        notifyStatus(SyncError.SYNC_OVERFLOW);
                    } else {
                        notifyStatus(SyncError.SYNC_OTHER_RESULT);
                    }
                }
                break;
            // Two-part mode: reports once both address and route are finished, with the same
            // overflow rule as five-part mode.
            case SYNCH_ADDRESS_AND_ROUTE:
                if (type == 0) {
                    isFinishSynchAddress = true;
                    isSuccessSynchAddress = false;
                } else if (type == 1) {
                    isFinishSynchedRoute = true;
                    isSuccessSynchRoute = false;
                }
                if (isFinishSynchAddress && isFinishSynchedRoute) {
                    if (isSuccessSynchAddress && isSuccessSynchRoute) {
                        notifyStatus(SyncError.SYNC_SUCCESS);
                    } else {
                        if (downloadResult == 37) {
                            notifyStatus(SyncError.SYNC_OVERFLOW);
                        } else {
                            if (isOverFlow) {
                                notifyStatus(SyncError.SYNC_OVERFLOW);
                            } else {
                                notifyStatus(SyncError.SYNC_OTHER_RESULT);
                            }

                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The listener is stored in a static field, so setting it on the singleton replaces it for
     * every caller.
     */
    public void setOnSyncListener(OnSyncListener onSyncListener) {
        mOnSyncListener = onSyncListener;
    }

    /**
     * Bridges engine messages to the singleton. isNeedHandle accepts only msgID 1036, and
     * onMessageReceive does not check msgID again.
     */
    public static class CldEngineMsgListener implements ICldEngineMsgListener {
        private CldEngineMsgListener() {

        }

        @Override
        public boolean isNeedHandle(int msgID) {

            if (1036 == msgID) {
                return true;
            }
            return false;
        }

        @Override
        public void onMessageReceive(int msgID, int wpm, int lpm) {
            // wpm names the part and lpm 32 is the only value acted on. The mapping is 1 to
            // address (0), 32 to route (1), 8192 to created map (4), 16384 to collected map (3)
            // and 32768 to map POI (2).
            switch (wpm) {
                case 1:
                    CldLog.p("我的收藏地址同步返回 ");
                    if (32 == lpm) {
                        CldFavoritesSync.getInstance().synchFinish(0);
                    }
                    break;
                case 32:
                    CldLog.p("我的收藏路线同步返回 ");
                    if (32 == lpm) {
                        CldFavoritesSync.getInstance().synchFinish(1);
                    }
                    break;

                case 8192:
                    CldLog.p("创建共享地图同步返回 ");
                    if (32 == lpm) {
                        CldFavoritesSync.getInstance().synchFinish(4);
                    }
                    break;

                case 16384:
                    CldLog.p("收藏共享地图同步返回 ");
                    if (32 == lpm) {
                        CldFavoritesSync.getInstance().synchFinish(3);
                    }
                    break;
                case 32768:
                    CldLog.p("共享地图创建的兴趣点同步返回 ");
                    if (32 == lpm) {
                        CldFavoritesSync.getInstance().synchFinish(2);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Points the engine's parameter storage at the directory for the current account. When logged
     * in it uses kuid, so kuid 12345 gives the user param path plus "/12345". Otherwise it uses
     * "/0". It then reloads every data API, merges data from "0" into a logged-in account, copies
     * directories according to the last stored user id, and records the new id.
     */
    public void switchCollectDataDir() {
        long kuid = 0L;
        if(CldKDecoupAPI.getInstance() != null) {
            kuid = CldKDecoupAPI.getInstance().getKuid();
        }
        int loginFlag = 0;
        String userFilePath = "";
        // loginFlag 0 means logged in and 1 means not logged in; this is the reverse of how a
        // boolean flag would usually read.
        if (CldKDecoupAPI.getInstance() != null && CldKDecoupAPI.getInstance().isLogined()) {
            userFilePath = kuid + "";
            loginFlag = 0;
        } else {
            userFilePath = "0";
            loginFlag = 1;
        }
        String addrParamsPath = CldNvBaseEnv.getUserParamFilePath() + "/" + userFilePath;
        String addrParamsPathDefault = CldNvBaseEnv.getUserParamFilePath() + "/" + "0";
        System.out.println("switchAddressFileswitchAddressFile11111");
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        HPParamsAPI mhpParamsAPI = hpSysEnv.getParamsAPI();
        HPAddressBookAPI mhpAddressBookAPI = hpSysEnv.getAddrBookAPI();
        HPOffenUsedAPI mhpOffenUsedAPI = hpSysEnv.getOffenUsedAPI();
        HPCustomCameraAPI mhpCustomCameraAPI = hpSysEnv.getCustomCameraAPI();
        HPHistoryPositionAPI mhpHistoryPositionAPI = hpSysEnv.getHistoryPositionAPI();
        HPHistoryTrackAPI mhpHistoryTrackAPI = hpSysEnv.getHistoryTrackAPI();
        HPItineraryAPI mhpItineraryAPI = hpSysEnv.getItineraryAPI();
        HPSubscribeAPI mhpSubscribeAPI = hpSysEnv.getSubscribeAPI();
        HPShareMapAPI mhpShareMapAPI = hpSysEnv.getShareMapAPI();
        HPCharactPoiAPI mhpCharactPoiAPI = hpSysEnv.getCharactPoiAPI();
        File addressParams_0 = new File(addrParamsPathDefault);
        File addressParams = new File(addrParamsPath);

        // Directory "0" is always created, and the account directory is created only when logged
        // in. The next block checks the same conditions again before resetPath.
        if (loginFlag == 0) {
            if (!addressParams_0.exists()) {
                addressParams_0.mkdirs();
            }
            if (!addressParams.exists()) {
                addressParams.mkdirs();
            }
        } else {
            if (!addressParams_0.exists()) {
                addressParams_0.mkdirs();
            }
        }

        if (loginFlag != 0) {
            if (!addressParams_0.exists()) {
                addressParams_0.mkdirs();
            }
            mhpParamsAPI.resetPath(addrParamsPathDefault);
        } else {
            if (!addressParams_0.exists()) {
                addressParams_0.mkdirs();
            }
            if (!addressParams.exists()) {
                addressParams.mkdirs();
            }
            mhpParamsAPI.resetPath(addrParamsPath);
        }
        // Every API reloads after resetPath so that its in-memory data comes from the directory
        // just chosen.
        mhpAddressBookAPI.reload();
        mhpItineraryAPI.reload();
        mhpOffenUsedAPI.reload();
        mhpCustomCameraAPI.reload();
        mhpHistoryPositionAPI.reload();
        mhpHistoryTrackAPI.reload();
        mhpSubscribeAPI.reload();
        mhpShareMapAPI.reload();
        mhpShareMapAPI.reloadCollect();
        mhpCharactPoiAPI.reload();
        mhpCharactPoiAPI.reloadCollect();
        // On login, the files left in directory "0" are merged into the account's freshly loaded
        // data and then deleted by fusionData.
        if (loginFlag == 0) {
            fusionData(addrParamsPathDefault + "/" + "AddrParams.cld", addrParamsPathDefault + "/"
                    + "RPRouteSchemeParams.cld", addrParamsPathDefault + "/" + "OffenUsedParams.cld",
                    addrParamsPathDefault + "/" + "HisPositionParams.cld", addrParamsPathDefault + "/"
                            + "TmcSubscribeParams.cld", addrParamsPathDefault + "/" + "MyShareMapParams.cld",
                    addrParamsPathDefault + "/" + "CoShareMapParams.cld",
                    addrParamsPathDefault + "/" + "MyCharactPoiParams.cld",
                    addrParamsPathDefault + "/" + "CoCharactPoiParams.cld");
            CldLog.p(" switchCollectDataDir 帐号登录  defaultFilePath =" + addrParamsPathDefault + "---addressPath = "
                    + addrParamsPath);

            // A lastUserId of 0 means no account was recorded the previous time, so what is left
            // in "0" after the merge is also copied into the account directory.
            if (CldSetting.getLong("lastUserId", 0L) == 0L) {
                CldDirectory.copyDir(addrParamsPathDefault, addrParamsPath);
            }
        }
        else if (CldSetting.getLong("lastUserId", 0L) != 0L) {
            CldDirectory.copyDir(CldNvBaseEnv.getUserParamFilePath() + "/" + CldSetting.getLong("lastUserId", 0L),
                    addrParamsPathDefault);
        }

        // lastUserId becomes the current kuid when logged in and 0 when not; the next switch uses
        // it to pick its copy step.
        if (loginFlag != 0)
            CldSetting.put("lastUserId", 0L);
        else {
            CldSetting.put("lastUserId", kuid);
        }
        // Releasing the address and route flags lets autoSync start after an account switch, even
        // if a run was pending.
        isFinishSynchAddress = true;
        isFinishSynchedRoute = true;
    }

    /**
     * Merges the param files found in directory "0" into the data already loaded for the account,
     * using update or updateCollect with -1 for each one. Then it saves every API, starts
     * CloudSyncManager, and deletes all nine files. The own shared-map file is deleted but never
     * passed to an update call.
     */
    private void fusionData(String addrParamsPath, String hisRouteParamsPath, String offenUsedParamsPath, String hisPositionParamsPath,
                            String tmcSubscribeParamsPath, String myShareMapParamsPath, String coShareMapParamsPath, String myCharactPoiParams,
                            String coCharactPoiParams) {

        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        HPAddressBookAPI mhpAddressBookAPI = hpSysEnv.getAddrBookAPI();
        HPItineraryAPI mhpItineraryAPI = hpSysEnv.getItineraryAPI();
        HPOffenUsedAPI mhpOffenUsedAPI = hpSysEnv.getOffenUsedAPI();
        HPHistoryPositionAPI mhpHistoryPositionAPI = hpSysEnv.getHistoryPositionAPI();

        HPSubscribeAPI mhpSubscribeAPI = hpSysEnv.getSubscribeAPI();
        HPShareMapAPI mhpShareMapAPI = hpSysEnv.getShareMapAPI();
        HPCharactPoiAPI mhpCharactPoiAPI = hpSysEnv.getCharactPoiAPI();

        // Only the results of the address, route, frequently used, position and subscribe updates
        // are kept, and they are used only in the log lines.
        int addressResult = mhpAddressBookAPI.update(addrParamsPath, -1);
        int routeResult = mhpItineraryAPI.update(hisRouteParamsPath, -1);

        int offenResult = mhpOffenUsedAPI.update(offenUsedParamsPath, -1);
        int positionResult = mhpHistoryPositionAPI.update(hisPositionParamsPath, -1);
        int subscribeResult = mhpSubscribeAPI.update(tmcSubscribeParamsPath, -1);
        /** 融合共享地图-->我的收藏 */
        mhpShareMapAPI.updateCollect(coShareMapParamsPath, -1);
        mhpCharactPoiAPI.update(myCharactPoiParams, -1);
        mhpCharactPoiAPI.updateCollect(coCharactPoiParams, -1);
        CldLog.p("fusionData addressPath =" + addrParamsPath + "--routePath =" + hisRouteParamsPath + "--addressUpdate="
                + addressResult
                + "--routeUpdate=" + routeResult);
        CldLog.p("fusionData offenUsedPath =" + offenUsedParamsPath + "--hispositionPath=" + hisPositionParamsPath
                + "--offenResult=" + offenResult
                + "--positionResult=" + positionResult);
        CldLog.p("fusionData subscribeResult =" + subscribeResult + "--subscribeResult=" + subscribeResult);
        // Saving before startSync means the merged data is on disk when the cloud sync starts.
        mhpAddressBookAPI.save();
        mhpItineraryAPI.save();
        mhpOffenUsedAPI.save();
        mhpHistoryPositionAPI.save();
        mhpSubscribeAPI.save();
        mhpShareMapAPI.save();
        mhpCharactPoiAPI.save();
        CloudSyncManager.getInstance().startSync();
        // Deleting the merged files leaves directory "0" without them, so a later login has
        // nothing from this merge to merge again.
        File addressFile = new File(addrParamsPath);
        File hisRouteFile = new File(hisRouteParamsPath);
        File myOffenUsedParamsFile = new File(offenUsedParamsPath);
        File myHisPositionParamsFile = new File(hisPositionParamsPath);
        File myTmcSubscribeParamsFile = new File(tmcSubscribeParamsPath);
        File myShareMapParamsPathFile = new File(myShareMapParamsPath);
        File coShareMapParamsPathFile = new File(coShareMapParamsPath);
        File myCharactPoiFile = new File(myCharactPoiParams);
        File coCharactPoiFile = new File(coCharactPoiParams);
        if (addressFile.exists()) {
            addressFile.delete();
        }
        if (hisRouteFile.exists()) {
            hisRouteFile.delete();
        }
        if (myOffenUsedParamsFile.exists()) {
            myOffenUsedParamsFile.delete();
        }
        if (myHisPositionParamsFile.exists()) {
            myHisPositionParamsFile.delete();
        }
        if (myTmcSubscribeParamsFile.exists()) {
            myTmcSubscribeParamsFile.delete();
        }
        if (myShareMapParamsPathFile.exists()) {
            myShareMapParamsPathFile.delete();
        }
        if(coShareMapParamsPathFile.exists()) {
            coShareMapParamsPathFile.delete();
        }

        if(myCharactPoiFile.exists()) {
            myCharactPoiFile.delete();
        }

        if (coCharactPoiFile.exists()) {
            coCharactPoiFile.delete();
        }
        int count = FavoriteManager.getInstance().getAllFavPoisCount();
        CldLog.p("地址簿的个数 count =" + count);
    }

    /**
     * Starts a sync that reports to the listener. The order of checks is: listener set, network
     * and API present, login not in progress, logged in. Each failed check sends its own
     * SyncError, except a missing listener, which returns silently.
     */
    public void manualSync(final CldFavorites.SynchType synchType) {

        // The type is stored before the listener check, so even a call that returns early changes
        // which branch later results use.
        mCurrentSynchType = synchType;
        if (null == mOnSyncListener) {
            return;
        }

        // A missing CldKDecoupAPI instance is reported as a network problem, the same as having no
        // connection.
        if (!CldPhoneNet.isNetConnected() || CldKDecoupAPI.getInstance() == null) {
            notifyStatus(SyncError.SYNC_NET_EXCEPTION);
            return;
        } else {
            CldKDecoupAPI.CldLoginStatus mCldLoginStatus = CldKDecoupAPI.getInstance().getLoginStatus();
            CldLog.p("manualSync  mCldLoginStatus = " + mCldLoginStatus);
            // While a login is in progress the countdown is stopped and the address and route
            // flags are released, so autoSync is not left blocked.
            if (CldKDecoupAPI.CldLoginStatus.LOGIN_DOING == mCldLoginStatus) {
                cancelCount();
                isFinishSynchAddress = true;
                isFinishSynchedRoute = true;

                notifyStatus(SyncError.SYNC_LOGINING);
                return;
            }
        }

        final boolean isLogin = CldKDecoupAPI.getInstance().isLogined();
        CldLog.p("dealSynch--isLogin--" + isLogin);
        // Being logged out is reported as SYNC_NO_LOGIN and starts no task.
        if (!isLogin) {
            notifyStatus(SyncError.SYNC_NO_LOGIN);
        } else {
            // The engine call runs on a CldTask background thread. The listener hears back later
            // through notifyStatus on the main thread.
            CldTask.execute(new Runnable() {
                @Override
                public void run() {
                    // Before the start, the timeout begins and every part is marked unfinished
                    // and unsuccessful until its result arrives, so an early result is kept.
                    count();
                    isSuccessSynchRoute = false;
                    isSuccessSynchAddress = false;
                    isSuccessSynchCollectionMap = false;
                    isSuccessSynchMapPoi = false;
                    isSuccessSynchShareMap = false;
                    isFinishSynchAddress = false;
                    isFinishSynchedRoute = false;
                    isFinishSynchedCollectionMap = false;
                    isFinishSynchedMapPoi = false;
                    isFinishSynchedShareMap = false;
                    // Flag 1 makes synchFinish, synchTimeOut and manualSynchSynchFail report to
                    // the listener for this run.
                    synchingFlag = 1;
                    // When the engine refuses to start, the countdown stops and every part is
                    // marked finished so autoSync is not blocked. Address and route are marked
                    // failed, and no status is sent to the listener.
                    if (!CldFavorites.sync(mCurrentSynchType)) {
                        cancelCount();
                        synchingFlag = 0;
                        isFinishSynchedCollectionMap = true;
                        isFinishSynchedMapPoi = true;
                        isFinishSynchedShareMap = true;
                        isFinishSynchAddress = true;
                        isFinishSynchedRoute = true;
                        isSuccessSynchCollectionMap = true;
                        isSuccessSynchMapPoi = true;
                        isSuccessSynchShareMap = true;
                        isSuccessSynchRoute = false;
                        isSuccessSynchAddress = false;
                    }
                }
            });
        }

    }

    /**
     * Used only by isAutomaticSynch for the Wi-Fi-only setting.
     */
    private boolean isWifiConnected() {
        return CldPhoneNet.isWifiConnected();
    }

    /**
     * All four conditions must hold: a network connection, the auto-sync setting on, a logged-in
     * account, and either the Wi-Fi-only setting off or Wi-Fi connected. For example, with
     * Wi-Fi-only on and mobile data only, it returns false.
     */
    private boolean isAutomaticSynch() {
        return CldPhoneNet.isNetConnected() && CloudSyncSetting.isAutoSyncKCloud()
                && (CldKDecoupAPI.getInstance() != null && CldKDecoupAPI.getInstance().isLogined())
                && (!CloudSyncSetting.isAutoSyncForWifi() || isWifiConnected());
    }

    /**
     * Every listener report passes through here and is posted to the main thread. isOverFlow is
     * cleared there even when no listener is set, so the next run starts with it false.
     */
    private void notifyStatus(final SyncError syncError) {
        CldToolKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                isOverFlow = false;
                if (null != mOnSyncListener) {
                    mOnSyncListener.onSync(syncError);
                }

            }
        });

    }

    /**
     * Name correction runs only for the address, route and two-part modes. Five-part mode skips it
     * but still receives SYNC_SUCCESS.
     */
    private void correctFavoritesData() {
        switch (mCurrentSynchType) {
            case SYNCH_ADDRESS:
                correctAddress();
                break;
            case SYNCH_ROUTE:
                correctRoute();
                break;
            case SYNCH_ADDRESS_AND_ROUTE:
                correctAddress();
                correctRoute();
                break;
            default:
                break;
        }
        notifyStatus(SyncError.SYNC_SUCCESS);
    }

    /**
     * Walks every address book entry by index, taking the count from a search with -1, "" and 0.
     * It rewrites uiName and uiUserName through CldFavoriteUtil.formatName and writes back only
     * the entries that changed. One save at the end persists all the changes.
     */
    private void correctAddress() {
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        HPAddressBookAPI mhpAddressBookAPI = hpSysEnv.getAddrBookAPI();
        int count = mhpAddressBookAPI.search(-1, "", 0, null);
        for (int i = 0; i < count; i++) {
            HPAddressBookAPI.HPAddressBookItem item = new HPAddressBookAPI.HPAddressBookItem();
            boolean isNeedSave = false;
            mhpAddressBookAPI.getItem(i, item);
            String name = item.uiName;
            String userName = item.uiUserName;
            String formatName = CldFavoriteUtil.formatName(name);
            // formatName's result is compared with equals, so a null name would throw here.
            if (!formatName.equals(name)) {
                item.uiName = formatName;
                isNeedSave = true;
            }
            String formatUserName = CldFavoriteUtil.formatName(userName);
            if (!formatUserName.equals(userName)) {
                item.uiUserName = formatUserName;
                isNeedSave = true;
            }
            if (isNeedSave) {
                mhpAddressBookAPI.setItem(i, item);
            }
        }
        mhpAddressBookAPI.save();
    }

    /**
     * Formats the name of each saved route and of its start and destination. Of the pass points,
     * only the first is formatted, and only when it exists and has a non-empty name. Changed items
     * are written back by index, with one save at the end.
     */
    private void correctRoute() {
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        HPAddressBookAPI mhpAddressBookAPI = hpSysEnv.getAddrBookAPI();
        HPItineraryAPI mhpItineraryAPI = hpSysEnv.getItineraryAPI();
        int count = mhpItineraryAPI.getCount();
        for (int i = 0; i < count; i++) {
            boolean isNeedSave = false;
            HPItineraryAPI.HPItineraryItem item = new HPItineraryAPI.HPItineraryItem();
            mhpItineraryAPI.getItem((short) i, item);
            String uiName = item.uiName;
            HPItineraryAPI.HPItineraryPosition tStart = item.gettStart();
            HPItineraryAPI.HPItineraryPosition tDest = item.gettDest();
            HPItineraryAPI.HPItineraryPosition[] ptPasss = item.getPtPass();
            String formatName = CldFavoriteUtil.formatName(uiName);
            if (!formatName.equals(uiName)) {
                item.uiName = formatName;
                isNeedSave = true;
            }
            // settStart and settDest are called after changing the position, so the change reaches
            // the item even if the getter handed out a copy.
            String formatStartUiName = CldFavoriteUtil.formatName(tStart.uiName);
            if (!formatStartUiName.equals(tStart.uiName)) {
                tStart.uiName = formatStartUiName;
                item.settStart(tStart);
                isNeedSave = true;
            }
            String formatDestUiName = CldFavoriteUtil.formatName(tDest.uiName);
            if (!formatDestUiName.equals(tDest.uiName)) {
                tDest.uiName = formatDestUiName;
                item.settDest(tDest);
                isNeedSave = true;
            }
            if (null != ptPasss && ptPasss.length > 0 && ptPasss[0] != null && !TextUtils.isEmpty(ptPasss[0].uiName)) {
                String formatPassPoiName = CldFavoriteUtil.formatName(ptPasss[0].uiName);
                if (!formatPassPoiName.equals(ptPasss[0].uiName)) {
                    ptPasss[0].uiName = formatPassPoiName;
                    item.setPtPass(ptPasss);
                    isNeedSave = true;
                }
            }
            if (isNeedSave) {
                mhpItineraryAPI.setItem((short) i, item);
            }
        }
        mhpItineraryAPI.save();
    }

    /**
     * 
     * @功能描述 : 开启倒计时，倒计时结束时按同步超时处理
     */
    private void count() {
        // With mTimeOut 30 and one tick per second, mCount reaches 1 on the 29th tick and the 30th
        // tick, about 30 s after the start, calls synchTimeOut, which stops the countdown through
        // cancelCount.
        mCount = mTimeOut;

        // Any earlier countdown is cancelled before a new one starts, so only one countdown runs
        // for the latest sync.
        this.cancelCount();
        // The first tick comes after 1000 ms and then one tick every 1000 ms on CldTask's
        // scheduler.
        mTimer = CldTask.schedule(countTask = new TimerTask() {
            @Override
            public void run() {
                if (mCount == 1) {
                    synchTimeOut();
                    // synchTimeOut has already cancelled this task through cancelCount; the reset
                    // only keeps mCount in range.
                    mCount = mTimeOut;
                } else {
                    mCount--;
                }
            }
        }, 1000, 1000);
    }

    /**
     * 
     * @功能描述 : 取消倒计时
     */
    private void cancelCount() {
        // cancel(false) lets a tick that is already running finish but stops any further ticks.
        if (mTimer != null) {
            mTimer.cancel(false);
            mTimer = null;
        }
        // Resetting here means a countdown started later begins from the full mTimeOut.
        mCount = mTimeOut;

    }

    /**
     * @功能描述 : 定时开启同步
     */
    public void autoSync(final CldFavorites.SynchType mSynchType, boolean isTimer) {
        // Deferred mode: repeated calls with the same type keep pushing the sync 30 ticks later,
        // so a burst of changes leads to one sync. Calling with isTimer false runs the sync at
        // once.
        if (isTimer) {

            // A pending request of another type is not dropped: it runs now through
            // autoSync(type), which also cancels its timer. For example, ADDRESS then ROUTE within
            // 30 s syncs ADDRESS at once and ROUTE after a further 30 ticks.
            if (mLastSyncType != null && mLastSyncType != mSynchType) {
                autoSync(mLastSyncType);
            }

            mLastSyncType = mSynchType;
            mTimeAutoSync = 30;
            // Stops any earlier deferred timer so that only one 30-tick wait is active.
            cancelCountSync();
            // The ticks run every 1000 ms after a 1000 ms delay. The task starts the sync when
            // mTimeAutoSync reaches 1 or less.
            mAutoSyncTimer = CldTask.schedule(mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // autoSync(type) cancels mAutoSyncTimer first, so this repeating task triggers one
                    // sync after about 30 s and then stops.
                    if (mTimeAutoSync <= 1) {
                        mTimeAutoSync = 30;
                        autoSync(mSynchType);
                    } else {
                        mTimeAutoSync--;
                    }

                }
            }, 1000, 1000);

        } else {
            autoSync(mSynchType);
        }

    }

    /**
     * Starts a silent sync on a background task. Nothing happens while the address or route part
     * is still pending, or when isAutomaticSynch is false. Results then go through synchFinish
     * with flag 2, which saves the time on success but sends no listener reports.
     */
    public void autoSync(final CldFavorites.SynchType mSynchType) {
        CldLog.p("autoSync 自动同步");
        // Cancelling the deferred timer first ensures that a direct call replaces any pending
        // delayed run.
        cancelCountSync();
        CldTask.execute(new Runnable() {

            @Override
            public void run() {
                // The address and route finish flags act as the lock that keeps two runs from
                // overlapping. Unlike manualSync, this path leaves the finish flags as they are.
                if (isFinishSynchAddress && isFinishSynchedRoute) {
                    if (isAutomaticSynch()) {
                        // The countdown still applies, so synchTimeOut releases the flags if
                        // results do not arrive within 30 ticks.
                        count();
                        isSuccessSynchRoute = false;
                        isSuccessSynchAddress = false;
                        isSuccessSynchCollectionMap = false;
                        isSuccessSynchMapPoi = false;
                        isSuccessSynchShareMap = false;
                        // The type is set only when the run really starts, so a skipped request
                        // leaves the current mode unchanged.
                        mCurrentSynchType = mSynchType;
                        synchingFlag = 2;
                        if (!CldFavorites.sync(mSynchType)) {
                            // On refusal only the flag is cleared. The countdown keeps running and
                            // later calls synchTimeOut, which releases the address and route flags
                            // without reporting, because the flag is 0.
                            synchingFlag = 0;
                        }
                    }
                }
            }
        });

    }

    /**
     * 
     * @功能描述 : 取消倒计时
     */
    private void cancelCountSync() {
        // cancel(true) also interrupts a tick that is running, unlike cancelCount, which uses
        // cancel(false).
        if (mAutoSyncTimer != null) {
            mAutoSyncTimer.cancel(true);
            mAutoSyncTimer = null;
        }
        mTimeAutoSync = 30;

    }

    /**
     * Lets other code change which handlers report. Only the values 1 and 2 are checked in this
     * class; any other value acts like 0 (no reports, and no flag release on failure).
     */
    public void setSynchingFlag(int synchingFlag) {
        this.synchingFlag = synchingFlag;
    }

    /**
     * The file that synchFinish appends each part's result to in E mode.
     */
    private String getTestSyncFile() {
        return CldNvBaseEnv.getAppLogFilePath() + "/favorsync" + ".text";
    }

}
