/*
 * Bean for one row of the news list, with a getter and setter for each field. It is Serializable
 * with a fixed serialVersionUID, so stored copies stay readable after compatible changes.
 */
package com.norviza.pushchat.subject.model;

import java.io.Serializable;

/**
 * One row of the news list. Cached with UANewsListIndex, so it is Serializable.
 */
public class UANewsListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * showntype is an int whose values are not defined here. It defaults to 0 when never set.
	 */
	private int showntype;
	private String title;
	private String thumbnail;
	/**
	 * journalism_pk is the article's key; title and thumbnail are only for display.
	 */
	private String journalism_pk;

	public int getShowntype() {
		return showntype;
	}
	public void setShowntype(int showntype) {
		this.showntype = showntype;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getJournalism_pk() {
		return journalism_pk;
	}
	public void setJournalism_pk(String journalism_pk) {
		this.journalism_pk = journalism_pk;
	}
}
