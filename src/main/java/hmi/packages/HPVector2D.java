/*
 * Mutable 2D float vector: set and add change the receiver and return it for chaining, while the
 * static helpers build new vectors and leave their inputs unchanged.
 */
package hmi.packages;

public class HPVector2D
{
	public float x;
	public float y;
	
	public HPVector2D()
	{
		x = y = 0;
	}
	
	public HPVector2D set(HPVector2D vector)
	{
		this.x = vector.x;
		this.y = vector.y;
		return this;
	}
	
	public HPVector2D(HPVector2D vector)
	{
		this.x = vector.x;
		this.y = vector.y;
	}
	
	public HPVector2D set(float x, float y)
	{
		this.x = x;
		this.y = y;
		return this;
	}
	
	public HPVector2D(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public HPVector2D add(HPVector2D vector)
	{
		this.x += vector.x;
		this.y += vector.y;
		return this;
	}
	
	public float getLength()
	{
		return (float) Math.sqrt(x * x + y * y);
	}
	
	public static HPVector2D getNormalized(HPVector2D vector)
	{
		float length = vector.getLength();
		// A zero-length input returns the zero vector instead of dividing by zero into NaN.
		if (length == 0) 
		{
			return new HPVector2D();
		}
		return new HPVector2D(vector.x / length, vector.y / length);
	}
	
	public static float getDistance(HPVector2D from, HPVector2D to)
	{
		return subtract(from, to).getLength();
	}
	
	public static HPVector2D subtract(HPVector2D from, HPVector2D to)
	{
		return new HPVector2D(from.x - to.x, from.y - to.y);
	}
	
	/**
	 * Returns angleTo minus angleFrom in radians without wrapping, so the result lies in (-2π,
	 * 2π); from (0,1) to (1,0) gives 0 - π/2 = -π/2.
	 */
	public static float getSignedAngleBetween(HPVector2D from, HPVector2D to)
	{
		from = HPVector2D.getNormalized(from);
		to = HPVector2D.getNormalized(to);
		
		double angleFrom = Math.atan2(from.y, from.x);
		double angleTo = Math.atan2(to.y, to.x);
		return (float) (angleTo - angleFrom);
	}

	@Override
	public String toString() 
	{
		return String.format("(%.4f, %.4f)", x, y);
	}
}
