/*
 * Accepts a world point only when x and y each lie strictly inside fixed bounds.
 */
package hmi.packages;

public class HPValidator
{
	public static boolean validateWorldPoint(HPDefine.HPWPoint wPoint)
	{
		if(wPoint.x > 216000000L && wPoint.x < 561600000L &&
				wPoint.y < 235200000L && wPoint.y > 4800000L)
		{
			return true;
		}
		return false;
	}
}
