/*
 * Carries three String values, name, pk_defdoc and code, behind plain accessors; implementing
 * Serializable lets instances pass through Java object serialization, since all fields are
 * Strings.
 */
package com.norviza.pushchat.hr.model;

import java.io.Serializable;

public class ReportTypeInfo implements Serializable {

	private String name;
	private String pk_defdoc;
	private String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPk_defdoc() {
		return pk_defdoc;
	}

	public void setPk_defdoc(String pk_defdoc) {
		this.pk_defdoc = pk_defdoc;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
