package com.belbetra.log;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.belbetra.utils.CldPackage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Static logging facade with three switches. logcatEnabled sends to logcat only. fileEnabled also
 * lets f() write to the file. errorModeEnabled makes d/e/f/i/w write to both logcat and
 * logFilePath. v() and p() obey logcatEnabled alone.
 */
public class CldLog {


	/** The logcat enabled. */
	private static boolean logcatEnabled = false;
	/** The file enabled. */
	private static boolean fileEnabled = false;
	/** The error mode enabled. */
	private static boolean errorModeEnabled = false;
	/** The net loc enabled. */
	private static boolean netLocEnabled = false;


	/** The log file size limit. */
	private static long logFileSizeLimit = 1024*1024;
	/** The log file max count. */
	private static short logFileMaxCount = 10;
	/** The log file dir. */
	private static String logFileDir = "/sdcard/log";
	/** The log file path. */
	private static String logFilePath = logFileDir + "/cldlog.txt";

	/**
	 * Format log message.
	 * 
	 * @param tag
	 *            the tag
	 * @param text
	 *            the text
	 * @return the string[]
	 */
	public static String[] formatLogMessage(String tag,
			String text) {
		StackTraceElement trace = getCallerElement();

		String className = trace.getClassName();

		// Keeps only the simple class name, so "com.belbetra.Foo" becomes "Foo". A name without a dot
		// stays whole, because lastIndexOf returns -1.
		className = className.substring(className.lastIndexOf(".") + 1);
		tag = TextUtils.isEmpty(tag) ? className : tag;
		String methodName = trace.getMethodName();
		String filename = trace.getFileName();
		int line = trace.getLineNumber();
		text += (" @" + methodName + ":" + filename + "(" + line + ")");
		return new String[] { tag, text };
	}

	// POST: returns "yyyy-MM-dd HH:mm:ss "
	/**
	 * Current timestamp.
	 * 
	 * @return the string
	 */
	private static String currentTimestamp(){
		Calendar now = new GregorianCalendar();
		// Calendar.MONTH is zero-based, hence the +1. Fields are zero-padded, and the result ends
		// with a space.
		return String.format("%04d-%02d-%02d %02d:%02d:%02d ",
				now.get(Calendar.YEAR),
				now.get(Calendar.MONTH)+1,
				now.get(Calendar.DAY_OF_MONTH),
				now.get(Calendar.HOUR_OF_DAY),
				now.get(Calendar.MINUTE),
				now.get(Calendar.SECOND));
	}

	/**
	 * Debug.
	 * 
	 * @param tag
	 *            the tag
	 * @param text
	 *            the text
	 */
	public static void d(String tag, String text) {
		if (logcatEnabled||errorModeEnabled) {
			String[] tagAndText = formatLogMessage(tag,text);
			Log.d(tagAndText[0],tagAndText[1]);
			// Logcat output happens in either mode, but the file copy only in error mode.
			if(errorModeEnabled)
			{
				text = "[" + tagAndText[0] + "]"+ tagAndText[1];
				// getBytes() uses the platform default charset.
				byte[] bytes = text.getBytes();
				logToFile(logFilePath,bytes,bytes.length,true);
			}		
		} 
	}

	/**
	 * Error.
	 * 
	 * @param tag
	 *            the tag
	 * @param text
	 *            the text
	 */
	public static void e(String tag, String text) {
		if (logcatEnabled||errorModeEnabled) {
			String[] tagAndText = formatLogMessage(tag,text);
			Log.e(tagAndText[0],tagAndText[1]);
			if(errorModeEnabled)
			{
				text = "[" + tagAndText[0] + "]"+ tagAndText[1];
				byte[] bytes = text.getBytes();

				logToFile(logFilePath,bytes,bytes.length,true);
			}
		} 
	}

	/**
	 * Debug with file.
	 * 
	 * @param tag
	 *            the tag
	 * @param text
	 *            the text
	 */
	public static void f(String tag, String text) {
		// When only fileEnabled is set, the line still goes to logcat as well as to the file.
		if (logcatEnabled||fileEnabled||errorModeEnabled) {
			String[] tagAndText = formatLogMessage(tag,text);
			Log.d(tagAndText[0],tagAndText[1]);
			if(fileEnabled||errorModeEnabled)
			{
				text = "[" + tagAndText[0] + "]"+ tagAndText[1];
				byte[] bytes = text.getBytes();
				logToFile(logFilePath,bytes,bytes.length,true);
			}			
		} 
	}

	/**
	 * Gets the log header.
	 * 
	 * @param title
	 *            the title
	 * @return the log header
	 */
	public static String getLogHeader(String title) {
		// The header starts with CRLF so it is separated from earlier content in an appended file.
		if (TextUtils.isEmpty(title)){
			title = "log"; 
		}
		String pkgName = CldPackage.getPackageName();
		String appVersion = CldPackage.getAppVersion();
		int appVersionCode = CldPackage.getAppVersionCode();
		String head = null;
		if (!TextUtils.isEmpty(head)){
			return head;
		}
		else
		{
			head = "\r\n"+title+" info for "+pkgName+" V"+appVersion+"("+appVersionCode+")"+"\r\n";
			head += "=========================================\r\n";
			head += "time: "+currentTimestamp()+"\r\n";
			head += "device: "+Build.DEVICE+"\r\n";
			head += "model: "+Build.MODEL+"\r\n";
			head += "build: "+Build.VERSION.RELEASE+"\r\n";
			head += "=========================================\r\n";
		}

		return head;
	}

	/**
	 * Info.
	 * 
	 * @param tag
	 *            the tag
	 * @param text
	 *            the text
	 */
	public static void i(String tag, String text) {
		if (logcatEnabled||errorModeEnabled) {
			String[] tagAndText = formatLogMessage(tag,text);
			Log.i(tagAndText[0],tagAndText[1]);
			if(errorModeEnabled)
			{
				text = "[" + tagAndText[0] + "]"+ tagAndText[1];
				byte[] bytes = text.getBytes();
				logToFile(logFilePath,bytes,bytes.length,true);
			}		
		} 
	}

	// POST: Returned true if successfully write the log, false otherwise
	/**
	 * Log to file.
	 * 
	 * @param filePath
	 *            the file path
	 * @param text
	 *            the text
	 * @param length
	 *            the length
	 * @param appendTime
	 *            the append time
	 * @return true, if successful
	 */
	public static boolean logToFile(String filePath, byte[] text, int length, boolean appendTime){
		// Empty input is rejected before any file access. This also keeps text[length-1] below in
		// range.
		if(length < 1)
			return false;
		// Locks on the path String object, so only callers passing the same instance exclude each
		// other. Equal but distinct strings do not.
		synchronized(filePath)
		{
			FileOutputStream fos = null;
			try{	   
				File theLogFile;
				File otherLog;
				theLogFile = new File(filePath);
				if( !theLogFile.exists() )
				{
					theLogFile.createNewFile();
				}
				else if( theLogFile.length() > logFileSizeLimit)
				{
					// Rotated copies take a numeric suffix appended straight to the path. With a
					// count of 10, these are cldlog.txt0 to cldlog.txt9.
					otherLog = new File(filePath + (logFileMaxCount-1));
					if ( otherLog.exists() )
					{
						short i;
						// All slots are full, so each suffix i is renamed to i-1 from 1 upward.
						// The current file then takes the highest suffix.
						for( i = 1; i < logFileMaxCount; i++)
						{
							otherLog = new File(filePath + i);
							if ( otherLog.exists())
								otherLog.renameTo(new File(filePath + (i-1)));
						}

						theLogFile.renameTo(otherLog);
					}
					else
					{
						short i;
						// Otherwise the current file moves to the lowest unused suffix.
						for( i = 0; i < logFileMaxCount; i++)
						{
							otherLog = new File(filePath + i);
							if ( !otherLog.exists())
							{
								theLogFile.renameTo(otherLog);
								break;
							}
						}
					}

					// theLogFile still names filePath, so a new empty file is created in place of
					// the one moved away.
					theLogFile.createNewFile();
				}
				fos = new FileOutputStream(theLogFile,true);
				if (appendTime) {
					Calendar now = new GregorianCalendar();
					// The prefix is "MM-dd HH:mm:ss " with no year, unlike currentTimestamp().
					String time = String.format("%02d-%02d %02d:%02d:%02d ",
							now.get(Calendar.MONTH)+1,
							now.get(Calendar.DAY_OF_MONTH),
							now.get(Calendar.HOUR_OF_DAY),
							now.get(Calendar.MINUTE),
							now.get(Calendar.SECOND));
					fos.write(time.getBytes());
				}
				fos.write(text, 0, length);
				// CRLF is added only when the text does not already end in '\n'.
				if(text[length-1]!='\n')
					fos.write("\r\n".getBytes());
				fos.close();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				if (fos != null) {
					try { fos.close(); } catch (Exception ignored) { }
				}
				// Any I/O error is printed and reported as false.
				return false;
			}
		}
		return true;
	}

	/**
	 * Log to file fast.
	 * 
	 * @param fileName
	 *            the file name
	 * @param text
	 *            the text
	 */
	public static void logToFileFast(String fileName, String text) {
		// fileName is resolved inside logFileDir, so it follows setLogFilePath and setLogFileName.
		String filePath =  (logFileDir+"/"+fileName).intern();
		byte[] bytes = text.getBytes();
		logToFile(filePath, bytes, bytes.length, true);
	}

	/**
	 * Log to file no size limit.
	 * 
	 * @param filePath
	 *            the file path
	 * @param text
	 *            the text
	 * @param length
	 *            the length
	 * @param appendTime
	 *            the append time
	 * @return true, if successful
	 */
	public static boolean logToFileNoSizeLimit(String filePath, byte[] text,
			int length, boolean appendTime) {
		// Same write rules as logToFile, but the file is never rotated.
		if(length < 1)
			return false;
		synchronized(filePath)
		{
			FileOutputStream fos = null;
			try{	   
				File theLogFile;
				theLogFile = new File(filePath);
				if( !theLogFile.exists() )
				{
					theLogFile.createNewFile();
				}
				fos = new FileOutputStream(theLogFile,true);
				if (appendTime) {
					Calendar now = new GregorianCalendar();
					String time = String.format("%02d-%02d %02d:%02d:%02d ",
							now.get(Calendar.MONTH)+1,
							now.get(Calendar.DAY_OF_MONTH),
							now.get(Calendar.HOUR_OF_DAY),
							now.get(Calendar.MINUTE),
							now.get(Calendar.SECOND));
					fos.write(time.getBytes());
				}
				fos.write(text, 0, length);
				if(text[length-1]!='\n')
					fos.write("\r\n".getBytes());
				fos.close();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				if (fos != null) {
					try { fos.close(); } catch (Exception ignored) { }
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Prints the text with caller info to standard output.
	 * 
	 * @param text
	 *            the text
	 */
	public static void p(String text) {
		if (logcatEnabled) {
			String[] tagAndText = formatLogMessage(null,text);
			System.out.println(tagAndText[1]);
		} 
	} 

	/**
	 * Sets the log file name.
	 * 
	 * @param filePath
	 *            the new log file name
	 */
	public static void setLogFileName(String filePath) {
		// The fallback branch changes only the file path and leaves logFileDir as it was.
		if (TextUtils.isEmpty(filePath)
				|| filePath.contains("null")) {
			logFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cldlog.txt";
		} else {
			logFilePath = filePath;
			int index = filePath.lastIndexOf("/");
			// logFileDir is updated, and created, only when the path has a directory part after
			// position 0. A root-level path like "/x.txt" leaves logFileDir unchanged.
			if (index > 0)
			{
				logFileDir = filePath.substring(0,index);
				File logDir = new File(logFileDir);
				if (!logDir.exists()) {
					logDir.mkdirs();
				}
			}
		}
	}

	/**
	 * Sets the log file path.
	 * 
	 * @param path
	 *            the new log file path
	 */
	public static void setLogFilePath(String path) {
		// Sets the directory and resets the file name to cldlog.txt inside it, creating the
		// directory if absent.
		if (TextUtils.isEmpty(path)
				|| path.contains("null")) {
			logFileDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/log";
		}
		else
		{
			logFileDir = path;			
		}

		File logDir = new File(logFileDir);
		if (!logDir.exists()) {
			logDir.mkdirs();
		}
		logFilePath = logFileDir + "/cldlog.txt";
	}

	/**
	 * Sets the log file size num.
	 * 
	 * @param limit
	 *            the limit
	 * @param count
	 *            the count
	 */
	public static void setLogFileSizeNum(long limit, short count) {
		// A size limit is accepted only above 100*1024 = 102400 bytes, and a count only above 0.
		// Otherwise the previous value stays.
		if(limit>100*1024)
			CldLog.logFileSizeLimit = limit;

		if(count>0)
			CldLog.logFileMaxCount = count;
	}

	/**
	 * Verbose.
	 * 
	 * @param tag
	 *            the tag
	 * @param text
	 *            the text
	 */
	public static void v(String tag, String text) {
		if (logcatEnabled) {
			String[] tagAndText = formatLogMessage(tag,text);
			Log.v(tagAndText[0],tagAndText[1]);
		} 
	}

	/**
	 * Warn.
	 * 
	 * @param tag
	 *            the tag
	 * @param text
	 *            the text
	 */
	public static void w(String tag, String text) {
		if (logcatEnabled||errorModeEnabled) {
			String[] tagAndText = formatLogMessage(tag,text);
			Log.w(tagAndText[0],tagAndText[1]);
			if(errorModeEnabled)
			{
				text = "[" + tagAndText[0] + "]"+ tagAndText[1];
				byte[] bytes = text.getBytes();
				logToFile(logFilePath,bytes,bytes.length,true);
			}			
		} 
	}

	/**
	 * Verbose.
	 * 
	 * @param text
	 *            the text
	 */
	public static void v(String text) {
		if (logcatEnabled) {
			String[] tagAndText = formatLogMessage(null,text);
			Log.v(tagAndText[0],tagAndText[1]);
		} 
	}

	/**
	 * Debug.
	 * 
	 * @param text
	 *            the text
	 */
	public static void d(String text) {
		if (logcatEnabled||errorModeEnabled) {
			String[] tagAndText = formatLogMessage(null,text);
			Log.d(tagAndText[0],tagAndText[1]);
			if(errorModeEnabled)
			{
				text = "[" + tagAndText[0] + "]"+ tagAndText[1];
				byte[] bytes = text.getBytes();
				logToFile(logFilePath,bytes,bytes.length,true);
			}
		} 
	}

	/**
	 * Error.
	 * 
	 * @param text
	 *            the text
	 */
	public static void e(String text) {
		if (logcatEnabled||errorModeEnabled) {
			String[] tagAndText = formatLogMessage(null,text);
			Log.e(tagAndText[0],tagAndText[1]);
			if(errorModeEnabled)
			{
				text = "[" + tagAndText[0] + "]"+ tagAndText[1];
				byte[] bytes = text.getBytes();

				logToFile(logFilePath,bytes,bytes.length,true);
			}
		} 
	}

	/**
	 * Debug with file.
	 * 
	 * @param text
	 *            the text
	 */
	public static void f(String text) {
		if (logcatEnabled||fileEnabled||errorModeEnabled) {
			String[] tagAndText = formatLogMessage(null,text);
			Log.d(tagAndText[0],tagAndText[1]);
			if(fileEnabled||errorModeEnabled)
			{
				text = "[" + tagAndText[0] + "]"+ tagAndText[1];
				byte[] bytes = text.getBytes();
				logToFile(logFilePath,bytes,bytes.length,true);
			}			
		} 
	}

	/**
	 * Info.
	 * 
	 * @param text
	 *            the text
	 */
	public static void i(String text) {
		if (logcatEnabled||errorModeEnabled) {
			String[] tagAndText = formatLogMessage(null,text);
			Log.i(tagAndText[0],tagAndText[1]);
			if(errorModeEnabled)
			{
				text = "[" + tagAndText[0] + "]"+ tagAndText[1];
				byte[] bytes = text.getBytes();
				logToFile(logFilePath,bytes,bytes.length,true);
			}			
		} 
	}

	/**
	 * Warn.
	 * 
	 * @param text
	 *            the text
	 */
	public static void w(String text) {
		if (logcatEnabled||errorModeEnabled) {
			String[] tagAndText = formatLogMessage(null,text);
			Log.w(tagAndText[0],tagAndText[1]);
			if(errorModeEnabled)
			{
				text = "[" + tagAndText[0] + "]"+ tagAndText[1];
				byte[] bytes = text.getBytes();
				logToFile(logFilePath,bytes,bytes.length,true);
			}
		} 
	}

	/**
	 * Gets the caller element.
	 * 
	 * @return the caller element
	 */
	public static StackTraceElement getCallerElement()
	{
		// Index 5 counts a fixed number of frames above the code that called d/e/f/i/w/v/p.
		// Calling formatLogMessage from anywhere else, or adding another wrapper layer, picks the
		// wrong frame.
		return Thread.currentThread().getStackTrace()[5];
	}

	/**
	 * Log to file no size limit.
	 * 
	 * @param path
	 *            the path
	 * @param text
	 *            the text
	 * @param appendTime
	 *            the append time
	 */
	public static void logToFileNoSizeLimit(String path, String text,
			boolean appendTime) {
		byte[] bytes = text.getBytes();
		logToFileNoSizeLimit(path, bytes, bytes.length, appendTime);
	}

	/**
	 * Log to file.
	 * 
	 * @param filePath
	 *            the file path
	 * @param text
	 *            the text
	 */
	public static void logToFile(String filePath, String text) {
		byte[] bytes = text.getBytes();
		logToFile(filePath, bytes, bytes.length, true);
	}

	/**
	 * Log to file.
	 * 
	 * @param filePath
	 *            the file path
	 * @param text
	 *            the text
	 * @param appendTime
	 *            the append time
	 */
	public static void logToFile(String filePath, String text, boolean appendTime) {
		byte[] bytes = text.getBytes();
		logToFile(filePath, bytes, bytes.length, appendTime);
	}

	/**
	 * Gets the log file path.
	 * 
	 * @return the log file path
	 */
	public static String getLogFilePath() {
		// Returns the directory, not the file path.
		return logFileDir;
	}

	public static boolean isLogOpen(){
		// netLocEnabled does not count toward this.
		return logcatEnabled||fileEnabled||errorModeEnabled;
	}

	/**
	 * Sets the log cat.
	 *
	 * @param enabled the new log cat
	 */
	public static void setLogCat(boolean enabled) {
		CldLog.logcatEnabled = enabled;
	}

	/**
	 * Sets the error mode; when enabled, logs are also written to the log file.
	 * 
	 * @param enabled
	 *            the new log error mode
	 */
	public static void setLogEMode(boolean enabled) {
		CldLog.errorModeEnabled = enabled;

	}

	/**
	 * Sets the log file.
	 * 
	 * @param enabled
	 *            the new log file
	 */
	public static void setLogFile(boolean enabled) {
		CldLog.fileEnabled = enabled;
	}

	/**
	 * Sets the log net loc.
	 * 
	 * @param enabled
	 *            the new log net loc
	 */
	public static void setLogNetLoc(boolean enabled) {
		CldLog.netLocEnabled = enabled;
	}


}
