package com.belbetra.ols.module.bus.bean;

import com.belbetra.olsbase.CldShapeCoords;
import java.util.List;

/**
 * A bus or metro station (its position as x, y) with the lines that pass it.
 */
public class CldStation extends CldShapeCoords {
	private long ID;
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
