package com.norviza.pushchat.map.model;

import java.io.Serializable;

/**
 * One point of a statistic's map data, as UAMapDataItemParser fills it; UAMapDataIndex caches a
 * list of them, so it is Serializable. UADataInMapActivity shows each at its place.
 */
public class UAMapDataItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private double latitude;
	private double longitude;
	private String detailUrl;
	private String tipText;

	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public String getDetailUrl() {
		return detailUrl;
	}
	public String getTipText() {
		return tipText;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
	public void setTipText(String tipText) {
		this.tipText = tipText;
	}
}
