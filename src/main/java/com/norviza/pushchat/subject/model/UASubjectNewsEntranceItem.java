/*
 * Serializable holder for an entry's iconUrl, iconRatio and subjectTitle, filled by
 * UASubjectNewsEntranceItemParser.
 */
package com.norviza.pushchat.subject.model;

import java.io.Serializable;

public class UASubjectNewsEntranceItem implements Serializable {
	
	private static final long serialVersionUID = 1L;
		
	private String iconUrl;
	/**
	 * A primitive double, so it reads 0.0 rather than null until set; no range is enforced.
	 */
	private double iconRatio;	
	private String subjectTitle;

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public double getIconRatio() {
		return iconRatio;
	}

	public void setIconRatio(double iconRatio) {
		this.iconRatio = iconRatio;
	}

	public String getSubjectTitle() {
		return subjectTitle;
	}

	public void setSubjectTitle(String subjectTitle) {
		this.subjectTitle = subjectTitle;
	}
	
}
