package com.belbetra.ols.module.bus.bean;

import com.belbetra.olsbase.CldShapeCoords;
import java.util.List;

/**
 * A whole bus or metro line: stations and shape.
 */
public class CldPathInfo extends CldPassPath {
	private List<CldStation> listOfStations;
	private List<CldShapeCoords> listOfShapeCoords;

	public List<CldStation> getListOfStations() {
		return listOfStations;
	}

	public void setListOfStations(List<CldStation> listOfStations) {
		this.listOfStations = listOfStations;
	}

	public List<CldShapeCoords> getListOfShapeCoords() {
		return listOfShapeCoords;
	}

	public void setListOfShapeCoords(List<CldShapeCoords> listOfShapeCoords) {
		this.listOfShapeCoords = listOfShapeCoords;
	}
}
