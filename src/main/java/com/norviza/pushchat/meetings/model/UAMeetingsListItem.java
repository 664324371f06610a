package com.norviza.pushchat.meetings.model;

import java.io.Serializable;

/**
 * One meeting row as read by UAMeetingsListItemParser. Each field ending in "h" is the label the
 * cell shows before its paired value. For example, themeh "Theme" with theme "Budget" is shown as
 * "Theme: Budget".
 */
public class UAMeetingsListItem implements Serializable {
    /**
     * Fixed serial id. Changing it, or changing field types, makes instances serialized under the
     * current form fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * address is shown after its label addressh in the same row text.
     */
    private String address;
    private String addressh;
    private String billno;
    private String billnohead;
    private String billid;
    /**
     * billid and pk_billtypecode are carried with the item, but the list cell never displays them.
     */
    private String pk_billtypecode;
    private String meetingtime;
    private String meetingtimeh;
    private String meetingtype;
    private String meetingtypeh;
    private String theme;
    private String themeh;
    private String organization;
    private String organizationh;
    /**
     * showntime is the only shown field with no label of its own; the cell displays it alone.
     */
    private String showntime;
    /**
     * 1 and 2 each have their own text in the cell, and 0 or below hides the indicator. Any other
     * positive value shows it empty. The field stays 0 when it is never set.
     */
    private int isparticipate;

    /**
     * @return the billid
     */
    public String getBillid() {
	return billid;
    }

    /**
     * @param billid
     *            the billid to set
     */
    public void setBillid(String billid) {
	this.billid = billid;
    }

    /**
     * @return the pk_billtypecode
     */
    public String getPk_billtypecode() {
	return pk_billtypecode;
    }

    /**
     * @param pk_billtypecode
     *            the pk_billtypecode to set
     */
    public void setPk_billtypecode(String pk_billtypecode) {
	this.pk_billtypecode = pk_billtypecode;
    }

    /**
     * @return the meetingtype
     */
    public String getMeetingtype() {
	return meetingtype;
    }

    /**
     * @param meetingtype
     *            the meetingtype to set
     */
    public void setMeetingtype(String meetingtype) {
	this.meetingtype = meetingtype;
    }

    /**
     * @return the theme
     */
    public String getTheme() {
	return theme;
    }

    /**
     * @param theme
     *            the theme to set
     */
    public void setTheme(String theme) {
	this.theme = theme;
    }

    /**
     * @return the address
     */
    public String getAddress() {
	return address;
    }

    /**
     * @param address
     *            the address to set
     */
    public void setAddress(String address) {
	this.address = address;
    }

    /**
     * @return the organization
     */
    public String getOrganization() {
	return organization;
    }

    /**
     * @param organization
     *            the organization to set
     */
    public void setOrganization(String organization) {
	this.organization = organization;
    }

    /**
     * @return the showntime
     */
    public String getShowntime() {
	return showntime;
    }

    /**
     * @param showntime
     *            the showntime to set
     */
    public void setShowntime(String showntime) {
	this.showntime = showntime;
    }

    /**
     * @return the organizationh
     */
    public String getOrganizationh() {
	return organizationh;
    }

    /**
     * @param organizationh
     *            the organizationh to set
     */
    public void setOrganizationh(String organizationh) {
	this.organizationh = organizationh;
    }

    /**
     * @return the themeh
     */
    public String getThemeh() {
	return themeh;
    }

    /**
     * @param themeh
     *            the themeh to set
     */
    public void setThemeh(String themeh) {
	this.themeh = themeh;
    }

    /**
     * @return the billno
     */
    public String getBillno() {
	return billno;
    }

    /**
     * @param billno
     *            the billno to set
     */
    public void setBillno(String billno) {
	this.billno = billno;
    }

    /**
     * @return the billnohead
     */
    public String getBillnohead() {
	return billnohead;
    }

    /**
     * @param billnohead
     *            the billnohead to set
     */
    public void setBillnohead(String billnohead) {
	this.billnohead = billnohead;
    }

    /**
     * @return the meetingtypeh
     */
    public String getMeetingtypeh() {
	return meetingtypeh;
    }

    /**
     * @param meetingtypeh
     *            the meetingtypeh to set
     */
    public void setMeetingtypeh(String meetingtypeh) {
	this.meetingtypeh = meetingtypeh;
    }

    /**
     * @return the addressh
     */
    public String getAddressh() {
	return addressh;
    }

    /**
     * @param addressh
     *            the addressh to set
     */
    public void setAddressh(String addressh) {
	this.addressh = addressh;
    }

    /**
     * @return the meetingtime
     */
    public String getMeetingtime() {
	return meetingtime;
    }

    /**
     * @param meetingtime
     *            the meetingtime to set
     */
    public void setMeetingtime(String meetingtime) {
	this.meetingtime = meetingtime;
    }

    /**
     * @return the meetingtimeh
     */
    public String getMeetingtimeh() {
	return meetingtimeh;
    }

    /**
     * @param meetingtimeh
     *            the meetingtimeh to set
     */
    public void setMeetingtimeh(String meetingtimeh) {
	this.meetingtimeh = meetingtimeh;
    }

    /**
     * @return the isparticipate
     */
    public int getIsparticipate() {
	return isparticipate;
    }

    /**
     * @param isparticipate
     *            the isparticipate to set
     */
    public void setIsparticipate(int isparticipate) {
	this.isparticipate = isparticipate;
    }
}
