/*
 * Holds a pay response: a string result code, a person name and one nested data object, each with
 * a getter and setter and null until set.
 */
package com.norviza.pushchat.hr.model;

public class PayslipBeen {
	
	/**
	 * resultCode :
	 * data : {"ins":34,"mall":15000,"mtotal":5798.5,"ostanding":2539,"atol":14560,"btotal":500,"btotal1":0,"btotal2":0,"btotal3":1500,"btotal4":150,"pbill":30001036126,"billdate":"2018-01","btotal5":"20","btotal6":"10","btotal7":"10","marp":0,"payt":3261.5,"ftotal":0,"incp":0}
	 */
	
	private String resultCode;
	private PayslipBeenData data;
	/**
	 * Missing from the sample above, so it may stay null even when data is present.
	 */
	private String psnname;

	public String getPsnname() {
		return psnname;
	}

	public void setPsnname(String psnname) {
		this.psnname = psnname;
	}

	public String getResultCode() {
		return resultCode;
	}
	
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	
	public PayslipBeenData getData() {
		return data;
	}
	
	public void setData(PayslipBeenData data) {
		this.data = data;
	}
	
}
