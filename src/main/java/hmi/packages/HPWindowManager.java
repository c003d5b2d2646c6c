package hmi.packages;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * The display the map is drawn on, read from the context's window service.
 */
public class HPWindowManager
{
	private Context mContext;

	public HPWindowManager(Context context)
	{
		mContext = context;
	}

	public Display getDefaultDisplay()
	{
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay();
	}
}
