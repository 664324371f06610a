/*
 * A serializable record of one notice-board row, filled by UANotiBoardListItemParser from JSON
 * keys of the same names and stored inside the cached list index. Most values have a companion
 * field whose name ends in "head" or "h", and the list cell prints that companion before the value
 * as its label.
 */
package com.norviza.pushchat.notiboard.model;

import java.io.Serializable;

public class UANotiBoardListItem implements Serializable {
	/**
	 * Items are written as part of the cached index, so changing this makes old cache files fail
	 * to load and readFromCache returns null.
	 */
	private static final long serialVersionUID = 1L;

	public UANotiBoardListItem() { }
	
	/**
	 * The fields come in value and label pairs, such as billno with billnohead and billid with
	 * billidhead.
	 */
	private String billno, billnohead, billid, billidhead, pk_billtypecode;
	
	/**
	 * sendorg pairs with sendorgh and markid with markidh in the same way, and title pairs with
	 * titlehead on the next line.
	 */
	private String pk_billtypecodehead, sendorg, sendorgh, markid, markidh, title;
	private String titlehead, sendtime, sendtimeh, type;
	
	/**
	 * billid is the key that deleteItemWithBillid compares with equals when removing a row.
	 */
	public String getBillid() {
		return billid;
	}
	public void setBillid(String billid) {
		this.billid = billid;
	}
	public String getBillidhead() {
		return billidhead;
	}
	public void setBillidhead(String billidhead) {
		this.billidhead = billidhead;
	}
	public String getPk_billtypecode() {
		return pk_billtypecode;
	}
	public void setPk_billtypecode(String pk_billtypecode) {
		this.pk_billtypecode = pk_billtypecode;
	}
	public String getPk_billtypecodehead() {
		return pk_billtypecodehead;
	}
	public void setPk_billtypecodehead(String pk_billtypecodehead) {
		this.pk_billtypecodehead = pk_billtypecodehead;
	}
	public String getSendorg() {
		return sendorg;
	}
	public void setSendorg(String sendorg) {
		this.sendorg = sendorg;
	}
	public String getSendorgh() {
		return sendorgh;
	}
	public void setSendorgh(String sendorgh) {
		this.sendorgh = sendorgh;
	}
	public String getMarkid() {
		return markid;
	}
	public void setMarkid(String markid) {
		this.markid = markid;
	}
	public String getMarkidh() {
		return markidh;
	}
	public void setMarkidh(String markidh) {
		this.markidh = markidh;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSendtime() {
		return sendtime;
	}
	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
	public String getSendtimeh() {
		return sendtimeh;
	}
	public void setSendtimeh(String sendtimeh) {
		this.sendtimeh = sendtimeh;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getBillno() {
		return billno;
	}
	public void setBillno(String billno) {
		this.billno = billno;
	}
	public String getBillnohead() {
		return billnohead;
	}
	public void setBillnohead(String billnohead) {
		this.billnohead = billnohead;
	}
	public String getTitlehead() {
		return titlehead;
	}
	public void setTitlehead(String titlehead) {
		this.titlehead = titlehead;
	}
}
