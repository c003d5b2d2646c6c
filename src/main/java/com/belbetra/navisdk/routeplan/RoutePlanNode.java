package com.belbetra.navisdk.routeplan;

/**
 * A start, pass, avoid or end point of a route plan. The map bridges also read it with Gson from
 * the Dart side's JSON (latitude, longitude, name, description, coordinateType).
 */
public class RoutePlanNode {

	/**
	 * Coordinate system of a node. WGS84 and GCJ02 are converted to CLD units when planning; CLD
	 * takes degrees or degrees × 3600000 as they are.
	 */
	public enum CoordinateType {
		CLD, WGS84, GCJ02
	}

	private double latitude;
	private double longitude;
	private String name;
	private String description;
	private CoordinateType coordinateType = CoordinateType.CLD;

	public RoutePlanNode() {
	}

	public RoutePlanNode(double latitude, double longitude, String name, String description) {
		this(latitude, longitude, name, description, CoordinateType.CLD);
	}

	public RoutePlanNode(double latitude, double longitude, String name, String description,
			CoordinateType coordinateType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;
		this.description = description;
		this.coordinateType = coordinateType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * A node read from JSON without a type is CLD.
	 */
	public CoordinateType getCoordinateType() {
		return coordinateType == null ? CoordinateType.CLD : coordinateType;
	}
}
