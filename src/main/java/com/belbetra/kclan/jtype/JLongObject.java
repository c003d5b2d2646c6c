/*
 * Mutable holder for one long, compared and hashed by value, so a method can hand a changed long
 * back through its argument.
 */
package com.belbetra.kclan.jtype;

/**
 * 定义Long对象类
 */
public class JLongObject {
	private long value;
	
	public JLongObject(long value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof JLongObject && ((JLongObject)o).value == value;
	}

	@Override
	public int hashCode() {
		return (int)(value ^ (value >>> 32));
	}

	public long getLong() {
		return value;
	}

	public void setLong(long value) {
		this.value = value;
	}
}
