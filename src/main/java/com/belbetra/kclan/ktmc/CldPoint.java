/*
 * Mutable pair of long x and y values; both the no-argument constructor and Reset set it to (0,
 * 0), so an instance can be reused.
 */
package com.belbetra.kclan.ktmc;

public class CldPoint {
	private long x;
	private long y;
	
	public CldPoint(long m_X, long m_Y)
	{
		this.x = m_X;
		this.y = m_Y;
	}
	
	public void Reset() {
		x = 0;
		y = 0;
	}

	public CldPoint() {
		x = 0;
		y = 0;
	}

	public long getX() {
		return x;
	}

	public long getY() {
		return y;
	}

	public void setX(long x) {
		this.x = x;
	}

	public void setY(long y) {
		this.y = y;
	}
}
