package hmi.packages;

import android.util.Log;

/**
 * Debug log of the wrappers. Off until HPOSEXAPI.setExecutePath finds hplog.txt in the
 * execute path.
 */
public class HPLog
{
	public static boolean isLog = false;

	private static final String TAG = "HPLog";

	public static void d(String msg)
	{
		if (isLog)
		{
			Log.d(TAG, msg);
		}
	}

	/**
	 * Name of the calling method, as "Class.method"; empty while logging is off, so the
	 * wrappers pay for no stack walk.
	 */
	public static String getMethodName()
	{
		if (!isLog)
		{
			return "";
		}
		StackTraceElement[] stack = new Throwable().getStackTrace();
		if (stack.length < 2)
		{
			return "";
		}
		StackTraceElement caller = stack[1];
		String cls = caller.getClassName();
		return cls.substring(cls.lastIndexOf('.') + 1) + "." + caller.getMethodName();
	}
}
