/*
 * Callback contract for network requests: onAcceptData receives the response text and may throw
 * parser or I/O exceptions, and the four other methods take no arguments.
 */
package com.norviza.pushchat.net.utils;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public interface HttpAccpetCallBackInterface {
	
	public void onAcceptData(String data) throws ParserConfigurationException, IOException, SAXException;
	
	public void onServerError();
	
	public void onInternetBroken();
	
	public void onConnTimeOut();
	
	public void onDataIllegal();
	
}
