/*
 * Serializable holder for one statistics block: shownType, id, title, subtitle, two int flags, a
 * jump URL and the list of UAStatDetailItem entries it shows. UAStatisticsItemParser fills it, and
 * every field stays 0 or null until a setter runs.
 */
package com.norviza.pushchat.subject.model;

import java.io.Serializable;
import java.util.List;

public class UAStatisticsItem implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private int shownType; // 模块展示类型
	private String statId;
	private String statTitle;	
	private String statSubTitle;	
	private int clickEnabled; // 是否可以点击
	/**
	 * Nothing links this flag to jumpH5Url, so a set flag with a null URL is accepted.
	 */
	private int isJumpH5; // 是否跳转至 H5
	private String jumpH5Url;	
	/**
	 * The getter returns this list itself, so callers changing it change the block; the parser
	 * stores a fresh ArrayList whenever it reaches setStatistics.
	 */
	private List<UAStatDetailItem> statistics;
	
	public int getShownType() {
		return shownType;
	}
	public void setShownType(int shownType) {
		this.shownType = shownType;
	}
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
	public String getStatSubTitle() {
		return statSubTitle;
	}
	public void setStatSubTitle(String statSubTitle) {
		this.statSubTitle = statSubTitle;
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
	public List<UAStatDetailItem> getStatistics() {
		return statistics;
	}
	public void setStatistics(List<UAStatDetailItem> statistics) {
		this.statistics = statistics;
	}	

}
