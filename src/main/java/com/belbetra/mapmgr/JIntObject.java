package com.belbetra.mapmgr;

/**
 * Int holder that a native call reads and writes back (sizes in, counts out).
 */
public class JIntObject {
	private int value;

	public JIntObject(int value) {
		this.value = value;
	}

	public int getInt() {
		return value;
	}

	public void setInt(int value) {
		this.value = value;
	}
}
