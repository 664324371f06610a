/*
 * Callback for an upload result: a file id on success, or a failure with no details.
 */
package com.norviza.pushchat.utils;

public interface GUploadFileListener {
	public void onSuccess(String fileId);
	public void onFail();
}
