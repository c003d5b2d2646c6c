/*
 * Sends event reports one at a time from a shared queue and retries failures. reportEvent puts
 * each new event at the head of reporStack and calls report when nothing is in flight. report
 * posts a timeout message and calls the remote API, whose callback posts a success or failure
 * message. The main-looper handler takes the first outcome for the latest send, drops or keeps the
 * node, and schedules MSG_REPORT_NEXT after a gap; that step sends whatever is at the head.
 * reportSeq and reportBusy keep only one send in flight and let late outcomes be ignored.
 */
package com.belbetra.navisdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.ols.module.scat.CldKScatAPI;
import com.belbetra.ols.module.scat.bean.CldEventReportInfor;
import com.belbetra.ols.tools.model.ICldResultListener;

import java.util.Vector;

public class CldReportUtil {

    /***
     * Status: 0//成功 1//失败 2//正在提交 3//没有提交
     */
    public class BL_STATUS {
        public static final int BL_SUCCESS = 0;
        public static final int BL_FAIL = 1;
        public static final int BL_COMMITING = 2;
        public static final int BL_NONE = 3;
    }

    private static final int MSG_REPORT_OVERTIME = 1;
    private static final int MSG_REPORT_SUCESS = 2;
    private static final int MSG_REPORT_FAIL = 3;
    private static final int MSG_REPORT_NEXT = 4;
    /**
     * The newest event sits at index 0, and both reportEvent and MSG_REPORT_NEXT send the head. So
     * a newer event is tried before an older one that is waiting for a retry.
     */
    private static Vector<HmiEventReportNode> reporStack = new Vector<CldReportUtil.HmiEventReportNode>();

    private static int REPORT_OVERTIME = 6000; // 上报超时最大值
    private static int REPORT_AUTO_TIME_GAP = 5000; // 两次相邻上报间隔

    private static volatile int reportSeq = 0; // sequence number of the latest send
    private static volatile boolean reportBusy = false; // a send still awaits its answer or timeout

    /**
     * Accepts only the first outcome of the latest send and marks the queue idle.
     */
    private static boolean finishReport(Message msg) {
        // An outcome counts only if a send is pending and its arg1 matches the latest sequence.
        // For example, if the timeout for send 3 is handled first and clears reportBusy, a success
        // for send 3 arriving afterwards is ignored.
        if (!reportBusy || msg.arg1 != reportSeq) {
            return false;
        }
        reportBusy = false;
        return true;
    }

    /**
     * The handler is bound to the main looper, so all queue bookkeeping in handleMessage runs on
     * the main thread, whatever thread the API callback uses.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REPORT_OVERTIME:
                    HmiEventReportNode newNode = (HmiEventReportNode) msg.obj;
                    if (!finishReport(msg)) {
                        break;
                    }
                    newNode.reportErrorCode = (byte) MSG_REPORT_OVERTIME;
                    // The node stays queued with its count raised; at 20 attempts it is removed,
                    // so one event is not retried without end.
                    newNode.reportCount++;
                    if (newNode.reportCount >= 20) {
                        reporStack.remove(newNode);
                    }
                    // The next attempt waits REPORT_AUTO_TIME_GAP (5000 ms), whatever the outcome
                    // was.
                    handler.sendEmptyMessageDelayed(MSG_REPORT_NEXT, REPORT_AUTO_TIME_GAP);
                    break;
                case MSG_REPORT_SUCESS:
                    CldLog.i("report", "MSG_REPORT_SUCESS");
                    if (!finishReport(msg)) {
                        break;
                    }
                    newNode = (HmiEventReportNode) msg.obj;
                    // Success removes this node by identity, wherever it now sits in the queue.
                    reporStack.remove(newNode);
                    handler.sendEmptyMessageDelayed(MSG_REPORT_NEXT, REPORT_AUTO_TIME_GAP);
                    break;
                case MSG_REPORT_FAIL:
                    if (!finishReport(msg)) {
                        break;
                    }
                    newNode = (HmiEventReportNode) msg.obj;
                    // A failure is recorded as 2, distinct from the 1 left by a timeout; like a
                    // timeout, it counts toward the limit of 20.
                    newNode.reportErrorCode = (byte) 2;
                    newNode.reportCount++;
                    if (newNode.reportCount >= 20) {
                        reporStack.remove(newNode);
                    }
                    handler.sendEmptyMessageDelayed(MSG_REPORT_NEXT, REPORT_AUTO_TIME_GAP);
                    break;
                case MSG_REPORT_NEXT:
                    // Skips while a send is in flight; that send's own outcome will schedule the
                    // next step.
                    if (reporStack.size() > 0 && !reportBusy) {
                        HmiEventReportNode node = reporStack.get(0);
                        if (node != null) {
                            report(node);
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public static class HmiEventReportNode {
        public CldEventReportInfor ev;
        public byte reportCount;
        public byte reportErrorCode;

        private HmiEventReportNode() {
        }
    }

    private static void report(final HmiEventReportNode rptNode) {
        Message msg = Message.obtain();
        msg.obj = rptNode;
        msg.what = MSG_REPORT_OVERTIME;
        // Each send gets a new sequence number, carried in arg1 of both the timeout message and
        // the outcome message so finishReport can match them. The timeout fires after
        // REPORT_OVERTIME (6000 ms) unless it is removed first.
        final int seq = ++reportSeq;
        reportBusy = true;
        msg.arg1 = seq;
        handler.sendMessageDelayed(msg, REPORT_OVERTIME);

        CldKScatAPI.getInstance().reportKtmcEvent(rptNode.ev, new ICldResultListener() {

            @Override
            public void onGetResult(int errcode) {
                // Removes every pending timeout message while this send is still the latest one.
                if (seq == reportSeq) {
                    handler.removeMessages(MSG_REPORT_OVERTIME);
                }
                Message msg;

                // Codes 0 and 601 both count as delivered; any other code is a failure.
                if (errcode == 0 || 601 == errcode) {
                    msg = Message.obtain();
                    msg.obj = rptNode;
                    msg.what = MSG_REPORT_SUCESS;
                    msg.arg1 = seq;
                    handler.sendMessage(msg);
                } else {
                    msg = Message.obtain();
                    msg.obj = rptNode;
                    msg.what = MSG_REPORT_FAIL;
                    msg.arg1 = seq;
                    handler.sendMessage(msg);
                }

            }
        });
    }

    // 上报一次事件
    public static int reportEvent(CldEventReportInfor ev) {
        if (!CldPhoneNet.isNetConnected()) {
            return -1;
        }
        // Requires a valid GPS fix and positive event coordinates. Returns -1 with no network, -2
        // when this check fails, and 0 once the event is queued.
        if (!(CldLocator.isGpsValid() && ev.lX > 0 && ev.lY > 0)) {
            return -2;
        }

        // Cancels a pending retry so the new event is sent at once rather than after the gap,
        // unless an earlier send still awaits its answer.
        handler.removeMessages(MSG_REPORT_NEXT);

        HmiEventReportNode newNode = new HmiEventReportNode();
        newNode.reportErrorCode = (byte) BL_STATUS.BL_SUCCESS;
        newNode.ev = ev;
        // 加入全局上报队列
        if (reporStack.size() > 20) {
            // With more than 20 events queued, every pending event is dropped before the new one
            // is added.
            reporStack.clear();
        }
        reporStack.add(0, newNode);

        HmiEventReportNode node = reporStack.get(0);
        // If a send is in flight, the new node waits until that send's outcome triggers
        // MSG_REPORT_NEXT.
        if (node != null && !reportBusy) {
            report(node);
        }

        return 0;
    }
}
