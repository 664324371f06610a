/*
 * Serializable holder for one statistic entry: id, title and value as strings, two int flags and a
 * jump URL. UAStatDetailItemParser fills it, and it is listed inside UAStatisticsItem.
 */
package com.norviza.pushchat.subject.model;

import java.io.Serializable;

public class UAStatDetailItem implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String statId;
	private String statTitle;
	private String statValue;	
	/**
	 * Stored as int, not boolean, and never range-checked, so any integer from the JSON is kept;
	 * the code reading it decides which values count as enabled.
	 */
	private int clickEnabled; // 是否可以点击
	private int isJumpH5; // 是否跳转 H5
	private String jumpH5Url;
	
	public String getStatId() {
		return statId;
	}
	public void setStatId(String statId) {
		this.statId = statId;
	}
	public String getStatTitle() {
		return statTitle;
	}
	public void setStatTitle(String statTitle) {
		this.statTitle = statTitle;
	}
	public String getStatValue() {
		return statValue;
	}
	public void setStatValue(String statValue) {
		this.statValue = statValue;
	}
	public int getClickEnabled() {
		return clickEnabled;
	}
	public void setClickEnabled(int clickEnabled) {
		this.clickEnabled = clickEnabled;
	}
	public int getIsJumpH5() {
		return isJumpH5;
	}
	public void setIsJumpH5(int isJumpH5) {
		this.isJumpH5 = isJumpH5;
	}
	public String getJumpH5Url() {
		return jumpH5Url;
	}
	public void setJumpH5Url(String jumpH5Url) {
		this.jumpH5Url = jumpH5Url;
	}
}
