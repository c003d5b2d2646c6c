package com.belbetra.kclan.jtype;

/**
 * 定义Int对象类
 */
public class JIntObject {
	/**
	 * Mutable so a native call can hand a count back through it.
	 */
	private int value;

	public JIntObject(int value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof JIntObject && ((JIntObject)o).value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	public int getInt() {
		return value;
	}

	public void setInt(int value) {
		this.value = value;
	}
}
