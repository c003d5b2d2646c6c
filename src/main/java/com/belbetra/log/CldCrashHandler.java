package com.belbetra.log;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.belbetra.utils.CldTask;
import com.belbetra.view.CldToast;

/**
 * Process-wide handler for uncaught exceptions. All settings are static, so every getInstance()
 * caller shares them, and LogMonitorService reads the log filter through the static getters.
 */
public class CldCrashHandler implements Thread.UncaughtExceptionHandler {


	/** The instance. */
	private static CldCrashHandler instance;

	// 应用程序级的上下文
	/** The context. */
	private static Context context;
	/** The log filter. */
	private static String[] logFilter;
	/** The log header. */
	private static String logHeader;
	/** The show err toast. */
	private static boolean showErrToast = true;
	//trace file
	/** The trace log file. */
	private static String traceLogFile = "/sdcard/logtrace.cr";

	/**
	 * 禁止外部创建对象
	 */
	private CldCrashHandler() {
	}

	/**
	 * 单例模式
	 *
	 * @return CrashHandler
	 */
	public static synchronized CldCrashHandler getInstance() {
		if (instance == null) {
			instance = new CldCrashHandler();
		}
		return instance;
	}

	/**
	 * 设置上下文对象和trace文件路径.
	 *
	 * @param context
	 *            the context
	 * @param traceFilePath
	 *            the trace file path
	 */
	public void init(Context context, String traceFilePath) {
		CldCrashHandler.context = context;
		// An empty path, or any path containing the text "null", falls back to logtrace.cr at the
		// root of external storage.
		if (TextUtils.isEmpty(traceFilePath)
				|| traceFilePath.contains("null")) {
			traceLogFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/logtrace.cr";
		} else {
			traceLogFile = traceFilePath;
		}
	}


	/**
	 * 启动trace监控服务.
	 */
	public void start() {
		// Requires init() to have run first, because context stays null until then.
		Intent intent = new Intent(context, LogMonitorService.class);
		context.startService(intent);
	}

	/**
	 * Handles an uncaught exception: optionally shows a toast, then kills the process.
	 */
	@Override
	public synchronized void uncaughtException(Thread thread, Throwable ex) {
		// Takes the first non-null of the localized message, the message and toString(), so the
		// toast always has some text.
		String msg = ex.getLocalizedMessage();
		if (msg == null)
			msg = ex.getMessage();
		if (msg == null)
			msg = ex.toString();

		if (showErrToast) {
			final String message = msg;
			// The toast runs on its own thread with a fresh Looper, so it does not depend on the
			// crashing thread. Looper.loop() never returns, so this thread ends only when the
			// process dies.
			new Thread("cld-crash-handler-thread") { //new一个线程,用于弹出提示
				@Override
				public void run() {
					if (CldCrashHandler.getContext() == null) {
						return;
					}
					Looper.prepare();
					CldToast.makeText(CldCrashHandler.getContext().getApplicationContext(),
							"程序出错啦: " + message, Toast.LENGTH_LONG).show();
					Looper.loop();
				}
			}.start();
		}

		ex.printStackTrace();
		// The 3000 ms pause gives the toast thread time to appear before the process is killed.
		CldTask.sleep(3000L);

		android.os.Process.killProcess(android.os.Process.myPid());
		// Reached only if killProcess returns.
		System.exit(10);
	}





	/**
	 * Gets the context.
	 *
	 * @return the context
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * Gets the log filter.
	 *
	 * @return the log filter
	 */
	public static String[] getLogFilter() {
		return logFilter;
	}

	/**
	 * Gets the log header.
	 *
	 * @return the log header
	 */
	public static String getLogHeader() {
		return logHeader;
	}

	/**
	 * Gets the trace log file.
	 *
	 * @return the trace log file
	 */
	public static String getTraceLogFile() {
		return traceLogFile;
	}

	/**
	 * 添加trace日志中需过滤掉的关键词.
	 *
	 * @param logFilter
	 *            the new log filter
	 */
	public void addLogFilter(String[] logFilter) {
		CldCrashHandler.logFilter = logFilter;
	}


	/**
	 * 	设置日志头信息.
	 *
	 * @param logHeader
	 *            the new log header
	 */
	public void setLogHeader(String logHeader) {
		CldCrashHandler.logHeader = logHeader;
	}

	/**
	 * 设置是否显示错误信息.
	 *
	 * @param showErrToast
	 *            the new show error toast
	 */
	public void setShowErrToast(boolean showErrToast) {
		CldCrashHandler.showErrToast = showErrToast;
	}


}
