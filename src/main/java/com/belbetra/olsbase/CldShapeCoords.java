package com.belbetra.olsbase;

/**
 * A point in the servers' coordinates (x, y as long).
 */
public class CldShapeCoords {
	private long x;
	private long y;

	public CldShapeCoords() {
	}

	public CldShapeCoords(long x, long y) {
		this.x = x;
		this.y = y;
	}

	public long getX() {
		return x;
	}

	public void setX(long x) {
		this.x = x;
	}

	public long getY() {
		return y;
	}

	public void setY(long y) {
		this.y = y;
	}

	/**
	 * The point as a request parameter: x and y joined with "+", e.g. "10+20".
	 */
	public String valueOf() {
		return x + "+" + y;
	}

	/**
	 * The point as "x,y", the form of the route requests.
	 */
	public String valueOfDot() {
		return x + "," + y;
	}
}
