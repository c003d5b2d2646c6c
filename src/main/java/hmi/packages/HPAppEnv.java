package hmi.packages;

/**
 * The application's one engine environment: every wrapper and the map view reach the
 * HPSysEnv through here.
 */
public class HPAppEnv
{
	private static HPSysEnv sSysEnv = null;

	public static synchronized HPSysEnv getSysEnv()
	{
		if (sSysEnv == null)
		{
			sSysEnv = new HPSysEnv();
		}
		return sSysEnv;
	}
}
