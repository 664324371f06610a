/*
 * Bean for one paragraph of a news article. type tells whether text or the picture fields apply;
 * the values type takes are not defined here.
 */
package com.norviza.pushchat.subject.model;

import java.io.Serializable;

/**
 * One paragraph of a news article: text, or a picture with its height/width ratio.
 */
public class UANewsDetailContentItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private String text;
	private String imgurl;
	/**
	 * Height divided by width, so a picture shown 1080 pixels wide with a ratio of 0.5 gets a
	 * height of 540. It is 0 until set.
	 */
	private double imgRatio;

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public double getImgRatio() {
		return imgRatio;
	}
	public void setImgRatio(double imgRatio) {
		this.imgRatio = imgRatio;
	}
}
