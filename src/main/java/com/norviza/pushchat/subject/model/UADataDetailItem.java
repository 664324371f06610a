package com.norviza.pushchat.subject.model;

import java.io.Serializable;
import java.util.List;

/**
 * One row of a statistic's detail table: its text columns and the page it links to. Cached with
 * UAStatisticsDetailIndex, so it is Serializable.
 */
public class UADataDetailItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String detailUrl;
	private List<String> textColumns;

	public String getDetailUrl() {
		return detailUrl;
	}
	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
	public List<String> getTextColumns() {
		return textColumns;
	}
	public void setTextColumns(List<String> textColumns) {
		this.textColumns = textColumns;
	}
}
