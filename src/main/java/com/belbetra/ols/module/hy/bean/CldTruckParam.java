package com.belbetra.ols.module.hy.bean;

/**
 * A truck: plate number and plate type, truck type, weight (t), size (m) and axles.
 */
public class CldTruckParam {
	public String vehno;
	public int vehlctype;
	public int vehtype;
	public float weight;
	public float length;
	public float width;
	public float height;
	public int axles;
}
