/*
 * Immutable outcome of a native call: a packed status code split into an in-plugin code and a
 * plugin ID, plus a JSON message, warnings and a payload whose type depends on the call.
 */
package com.dorvador.api;

import java.util.List;

public class Result {
	
	private final int errorcode;
	private final int pluginID;
	private final String jsonMessage;
	private final List<String> warningMessages;
	private final Object result;
	
	/**
	 * Package-private, so only code in com.dorvador.api can create a Result.
	 */
	Result(int errorcode, String jsonMessage, List<String> warningMessages, Object result) {
		// 低16位为插件内错误码，高16位为插件ID
		this.errorcode = errorcode & 0xffff;
		// Example: 0x00030001 yields errorcode 1 and pluginID 3, which counts as success with a
		// warning.
		this.pluginID = (errorcode >> 16) & 0xffff;
		this.jsonMessage = jsonMessage;
		this.warningMessages = warningMessages;
		this.result = result;
	}
	
	/**
	 * Code 0 is clean success and 1 is success with warnings; any other code fails.
	 */
	public boolean isSuccess() {
		// 插件内是否为成功
		return errorcode >= 0 && errorcode <= 1;
	}
	
	public boolean isSuccessWithoutWarning() {
		return errorcode == 0;
	}
	
	public boolean hasWarning() {
		return errorcode == 1;
	}
	
	public Integer getErrorcode() {
		return errorcode;
	}
	
	public Integer getPluginID() {
		return pluginID;
	}
	
	public String getMessage() {
		return jsonMessage;
	}
	
	public List<String> getWarningMessages() {
		return warningMessages;
	}
	
	public Object getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "Result [errorcode=" + errorcode + ", jsonMessage=" + jsonMessage + ", warningMessages="
				+ warningMessages + ", isSuccess()=" + isSuccess() + "]";
	}
	
}
