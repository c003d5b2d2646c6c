package com.belbetra.log;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

/**
 * Service that copies the target process's logcat lines into logFilePath, and stops itself once
 * that process is gone.
 */
public class LogMonitorService extends Service {

	/** The Constant skipKeywords. */
	private static final String[] skipKeywords = {	
		"dalvikvm",
		"W/linker",
		"W/KeyCharacterMap",
		"W/SignalStrength",
		"I/",
		" D/",
		" V/",
		"E/asdasd",
		"nativeGetEnabledTags",
		"MobclickAgent",
		"NafRequest",
		"GbaRequest",
		"rto value",
		"W/MediaPlayer",
		"sendUserActionEvent",
	};

	/** The monitor thread. */
	private Thread monitorThread = new Thread("cld-monitor-service") {
		@Override
		public void run() {
			try {
				// Polls every 5 s while the process is found. A miss is confirmed by a second
				// lookup 10 s later before stopping.
				while (!stopped) {

					pid = findPid(targetProcessName);

					if (pid != 0) {
						Thread.sleep(5000);
					} else {
						Thread.sleep(10000);
						pid = findPid(targetProcessName);
						if (pid == 0) {
							// Setting stopped ends both loops, and destroying logcat unblocks the
							// log thread's readLine.
							LogMonitorService.this.stopped = true;
							if (logcatProcess != null) {
								logcatProcess.destroy();
								logcatProcess = null;
							}
							stopSelf();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/** The log thread. */
	private Thread logThread = new Thread( new Runnable() {
		public void run() {
			String path = logFilePath;
			String logHeader = CldLog.getLogHeader("trace");
			CldLog.logToFile(path, logHeader.getBytes(), logHeader.getBytes().length, false);			
			while(!stopped)
			{
				try {
					// The logcat buffer is cleared before each start, so a restart does not copy
					// old lines again.
					String[] cleanLogcatCommand = {"logcat","-c"};
					Process cleanProcess = Runtime.getRuntime().exec(cleanLogcatCommand);
					cleanProcess.waitFor();
					cleanProcess.destroy();
					// exec with an array runs no shell, so "&" reaches logcat as a plain argument.
					String[] logcatCommand = {"logcat","-v", "time", "process",
							targetProcessName, "&"};
					Process oldProcess = logcatProcess;
					if (oldProcess != null) {
						oldProcess.destroy();
					}
					logcatProcess = Runtime.getRuntime().exec(logcatCommand);//执行指定命令logcat
					BufferedReader br = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));//用BufferedReader读取logcat输出的信息
					int read;
					long lastSaveTime = System.currentTimeMillis();
					while (!stopped) {
						String line = br.readLine();
						// A null line means end of stream. The loop ends so that logcat is
						// restarted unless stopped.
						if (line == null) {
							break;
						}
						line += ("\r\n");
						// Buffered bytes are flushed at most once per 2000 ms, checked only when a
						// line arrives. On failure, they are kept for the next try.
						if (bufferLength > 0) {
							long now = System.currentTimeMillis();
							if (now - lastSaveTime > 2000) {
								lastSaveTime = now;
								CldLog.p("try save log length: " + bufferLength);
								boolean success = CldLog.logToFile(path, buffer,
										bufferLength, false);
								if (success) {
									bufferLength = 0;
								}
							}
						}
						// keep debug lines and unfiltered lines of the target process
						if (isDebugLine(line)
								|| (!matchesFilter(line)
								&& pid != 0
								&& pid == parseIntInParens(line))
								) {
							byte[] bytes = line.getBytes();
							read = bytes.length;
							int dst = 0;
							// The line is appended while the total stays strictly below
							// BUFFER_LENGTH.
							if (bufferLength + read < BUFFER_LENGTH) {
								System.arraycopy(bytes, 0, buffer, bufferLength, read);
								bufferLength += read;									
								CldLog.p("try copy length: " + bufferLength);
							}
							else
							{
								// Otherwise the buffer is filled to exactly BUFFER_LENGTH,
								// written, and the rest of the line restarts it. For example, with
								// 20000 buffered and a 600-byte line, 480 bytes fill 20480, and
								// 120 are carried over.
								dst = BUFFER_LENGTH - bufferLength;
								System.arraycopy(bytes,0, buffer, bufferLength, dst);
								bufferLength += dst;
								CldLog.p("try save log length: " + bufferLength);
								boolean success = CldLog.logToFile(path, buffer,
										bufferLength, false);
								if (success) {
									read = read - dst;
									if (read > 0) {
										bufferLength = 0;								
										System.arraycopy(bytes, dst, buffer, bufferLength, read);
										bufferLength += read;								
									}
									else
									{
										bufferLength = 0;
									}
								}
								else
								{
									// 写入失败，结束logcat进程
									logcatProcess.destroy();
									logcatProcess = null;
									break;
								}
							}
						}
					}

					// Whatever remains is written on leaving the loop; once written, it is not kept
					// for the restarted logcat.
					CldLog.p("save log length: " + bufferLength);
					if (CldLog.logToFile(path, buffer,
							bufferLength, false)) {
						bufferLength = 0;
					}
				} catch (Exception e) {				
					e.printStackTrace();
					CldLog.p("trace log file error");
				}

				//处于未结束状态时，重启
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				CldLog.p("trace log file restart");
			}
		}
	},"cld-log-trace");

	/** The Constant BUFFER_LENGTH. */
	private static final int BUFFER_LENGTH = 20 * 1024;

	/** The buffer. */
	private byte[] buffer = new byte[BUFFER_LENGTH];
	/** The buffer length. */
	private int bufferLength = 0;

	/** The pid. */
	private int pid = 0;//用于存放目标进程的ID

	/** The stopped. */
	private volatile boolean stopped = false;

	/** The log file path. */
	private String logFilePath = null;//日志文件路径

	/** The target process name. */
	private String targetProcessName = null;

	/** The logcat process. */
	private Process logcatProcess = null;

	/**
	 * Parses the int in parens.
	 * 
	 * @param logcatLine
	 *            the logcat line
	 * @return the int
	 */
	private int parseIntInParens(String logcatLine){
		// Uses the first '(' and first ')'. A line like "E/Tag( 1234): msg" gives 1234. No pair or
		// a non-number gives 0.
		int leftParenIdx = logcatLine.indexOf('(');
		if (-1 == leftParenIdx)
			return 0;
		int rightParenIdx = logcatLine.indexOf(')');
		if (-1 == rightParenIdx)
			return 0;
		if (leftParenIdx >= rightParenIdx)
			return 0;
		String pidText = logcatLine.substring(leftParenIdx + 1, rightParenIdx);
		if (null == pidText)
			return 0;
		pidText = pidText.trim();
		int value = 0;

		try {
			value = Integer.valueOf(pidText);
		} catch (NumberFormatException e) {			
		}

		return value;
	}

	/**
	 * Checks if is debug line.
	 * 
	 * @param logcatLine
	 *            the logcat line
	 * @return true, if is debug line
	 */
	private boolean isDebugLine(String logcatLine) {
		return -1 != logcatLine.indexOf("I/DEBUG");
	}

	/**
	 * Finds the pid of the running process with the given name.
	 * 
	 * @param processName
	 *            the process name
	 * @return the pid, or 0 if not found
	 */
	private int findPid(String processName) {
		// Returns the pid of the first process whose name matches, or 0 when none matches or the
		// list is unavailable.
		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);

		if (am == null)
			return 0;

		List<RunningAppProcessInfo> list = am.getRunningAppProcesses();

		if (list == null)
			return 0;

		Iterator<RunningAppProcessInfo> processIterator = list.iterator();

		if (null == processIterator)
			return 0;

		while (processIterator.hasNext()) {
			RunningAppProcessInfo processInfo = processIterator.next();
			if (processInfo.processName.equals(processName)) {
				return processInfo.pid;
			}
		}
		return 0;
	}

	/**
	 * Matches filter.
	 * 
	 * @param logcatLine
	 *            the logcat line
	 * @return true, if the line contains a skip keyword or a log filter keyword
	 */
	private boolean matchesFilter(String logcatLine) {
		// Keywords match as plain substrings anywhere in the line, so "I/" drops every line
		// containing it. "I/DEBUG" lines are already kept by isDebugLine before this runs.
		for (int i = 0; i < skipKeywords.length; ++i) {
			if (-1 != logcatLine.indexOf(skipKeywords[i]))
				return true;
		}
		String[] logFilter = CldCrashHandler.getLogFilter();
		if (logFilter != null) {
			for (int i = 0; i < logFilter.length; ++i) {
				if (-1 != logcatLine.indexOf(logFilter[i])) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// CldCrashHandler.start() passes nothing, so the trace file is the one set by its init, and
		// the process watched is this app's own.
		logFilePath = CldCrashHandler.getTraceLogFile();
		targetProcessName = getApplicationInfo().processName;
		monitorThread.start();
		logThread.start();
	}

	@Override
	public void onDestroy() {
		stopped = true;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported. The service runs only through startService.
		return null;
	}
}
