package com.belbetra.kclan.ktmc;

public class CldRoamParamPosition {
	public int x;
	public int y;
	public int direction;
	public int speed;
}
