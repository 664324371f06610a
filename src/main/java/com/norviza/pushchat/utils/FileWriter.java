/*
 * Appends byte arrays to one file and counts the bytes written since the last close. open creates
 * the file if needed and opens an appending stream, write flushes after each call, and close
 * resets the count and the stream. Errors are swallowed, so callers rely on open's return value or
 * isOpened.
 */
package com.norviza.pushchat.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileWriter {

	private String filePath = null;
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	private long writeSize = 0;
	private FileOutputStream outputStream = null;

	public FileWriter() {
		filePath = null;
		writeSize = 0;
		outputStream = null;
	}

	public boolean isOpened(){
		return outputStream != null;
	}
	public boolean open() {
		return open(this.filePath);
	}
	
	/**
	 * Returns true when a stream is held after the call; a null path or a failure leaves the
	 * earlier state and is reported only by that value.
	 */
	public boolean open(String path) {
		if (path != null) {
			try {
                File f = new File(path);
                if(!f.exists())
                	f.createNewFile();
                filePath = path;
            	outputStream = new FileOutputStream(path,true);
			} catch (Exception e) {
            }
		}
		return (outputStream == null) ? false : true;
	}
	
	public long getWritedSize(){
		return writeSize;
	}
	
	/**
	 * Needs a prior successful open; the count grows only after both write and flush succeed.
	 */
	public void write(byte[] data){
		try {
			outputStream.write(data);
			outputStream.flush();
			writeSize += data.length;
		} catch (IOException e) {
		}
		
	}

	// 暂时只能close 后重新打开
	public void close() {
		// The count is reset even when no stream is open, so getWritedSize covers only the current
		// session.
		writeSize = 0;
		if(outputStream!=null){
			try {
				outputStream.close();
			} catch (IOException e) {
			}
			outputStream = null;
		}
	}
}
