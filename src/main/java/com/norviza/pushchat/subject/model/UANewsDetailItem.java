/*
 * Serializable holder for one news detail: the strings naviTitle, title, author, orgname and
 * releasetime, plus an ordered list of UANewsDetailContentItem blocks filled in by
 * UANewsDetailItemParser.
 */
package com.norviza.pushchat.subject.model;

import java.io.Serializable;
import java.util.List;

public class UANewsDetailItem implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps the stream identifier unchanged when fields are added or
	 * removed, so older serialized instances still deserialize, with missing fields left at their
	 * defaults.
	 */
	private static final long serialVersionUID = 1L;
		
	private String naviTitle;
	private String title;
	private String author;
	private String orgname;
	private String releasetime;
	private List<UANewsDetailContentItem> content;
	
	public String getNaviTitle() {
		return naviTitle;
	}
	public void setNaviTitle(String naviTitle) {
		this.naviTitle = naviTitle;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<UANewsDetailContentItem> getContent() {
		return content;
	}
	public void setContent(List<UANewsDetailContentItem> content) {
		this.content = content;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getOrgname() {
		return orgname;
	}
	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}
	public String getReleasetime() {
		return releasetime;
	}
	public void setReleasetime(String releasetime) {
		this.releasetime = releasetime;
	}
	
}
