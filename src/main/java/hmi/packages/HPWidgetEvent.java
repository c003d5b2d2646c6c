package hmi.packages;

/**
 * A widget event as HPMapView.wndProc reads it: type 2 is a touch, whose subtype tells
 * press, move or release, with the touch position in the touch arguments.
 */
public class HPWidgetEvent
{
	public static class HPWidgetTouchArgument
	{
		public int iX;
		public int iY;
	}

	public static class HPWidgetEventArgument
	{
		public int eventType;
		public int eventSubtype;
		private HPWidgetTouchArgument mTouchArgs = null;

		public HPWidgetTouchArgument getTouchEventArgs()
		{
			return mTouchArgs;
		}

		public void setTouchEventArgs(HPWidgetTouchArgument touchArgs)
		{
			mTouchArgs = touchArgs;
		}
	}
}
