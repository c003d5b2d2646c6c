package com.belbetra.ols.module.bus.bean;

import java.util.List;

/**
 * A bus or metro station with the lines that pass it.
 */
public class CldStation {
	private long ID;
	private long x;
	private long y;
	private int type;
	private String name;
	private int numOfPassPath;
	private List<CldPassPath> listOfPassPath;

	public long getID() {
		return ID;
	}

	public void setID(long ID) {
		this.ID = ID;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumOfPassPath() {
		return numOfPassPath;
	}

	public void setNumOfPassPath(int numOfPassPath) {
		this.numOfPassPath = numOfPassPath;
	}

	public List<CldPassPath> getListOfPassPath() {
		return listOfPassPath;
	}

	public void setListOfPassPath(List<CldPassPath> listOfPassPath) {
		this.listOfPassPath = listOfPassPath;
	}
}
