package com.norviza.pushchat.subject.model;

import java.io.Serializable;

/**
 * One entrance of the discovery tab: a subject with its icon, title, unread count, and either a
 * statistics subject id or a web address. Cached with UATabSubjectIndex, so it is Serializable.
 */
public class UASubjectEntranceItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private int reddotnum;
	private String subjectId;
	private String subjectIcon;
	private String subjectTitle;
	private String url;

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getReddotnum() {
		return reddotnum;
	}
	public void setReddotnum(int reddotnum) {
		this.reddotnum = reddotnum;
	}
	public String getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	public String getSubjectIcon() {
		return subjectIcon;
	}
	public void setSubjectIcon(String subjectIcon) {
		this.subjectIcon = subjectIcon;
	}
	public String getSubjectTitle() {
		return subjectTitle;
	}
	public void setSubjectTitle(String subjectTitle) {
		this.subjectTitle = subjectTitle;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
