/*
 * Stand-in for the native navigation engine (not to be had): Robolectric shadow of
 * hmi.packages.HPCommonAPI.
 */
package stubs.engine;

import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Point codes of the stand-in's own, in the form the Java side checks (a 5, then eight letters or
 * digits other than l, L, o and O): the point to 1/10000 degree, x and y 21 bits each, in base 58.
 * A code turns back into the middle of its cell; anything else into nothing.
 */
@Implements(HPCommonAPI.class)
public class ShadowHPCommonAPI {

	private static final String DIGITS = "0123456789abcdefghijkmnpqrstuvwxyzABCDEFGHIJKMNPQRSTUVWXYZ";
	private static final int CELL = 360;

	@Implementation
	protected String hpWorldToKCode(Object point) {
		HPDefine.HPWPoint p = (HPDefine.HPWPoint) point;
		long value = (p.x / CELL << 21) | (p.y / CELL);
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 8; i++, value /= DIGITS.length()) {
			code.insert(0, DIGITS.charAt((int) (value % DIGITS.length())));
		}
		return "5" + code;
	}

	@Implementation
	protected Object hpKCodeToWorld(String kcode) {
		if (kcode == null || !kcode.matches("5[" + DIGITS + "]{8}")) {
			return null;
		}
		long value = 0;
		for (int i = 1; i < 9; i++) {
			value = value * DIGITS.length() + DIGITS.indexOf(kcode.charAt(i));
		}
		HPDefine.HPWPoint p = new HPDefine.HPWPoint();
		p.x = (value >> 21) * CELL + CELL / 2;
		p.y = (value & ((1 << 21) - 1)) * CELL + CELL / 2;
		return p;
	}
}
