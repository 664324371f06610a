/*
 * Logging facade whose one-argument methods forward to the matching two-argument method with a
 * fixed default tag. As written, the two-argument methods, gPrintln and dumpLog have empty bodies.
 */
package com.norviza.pushchat.utils;

public class GLog {

	private static final String Default_LogTag = "BucgPushChat";

	private static final boolean Is_Write_Debug_To_SD = false;
	
	private static FileWriter fileWriter;
	
	/**
	 * Each one-argument overload here adds Default_LogTag and delegates.
	 */
	public static void v(String msg) {
		v(Default_LogTag, msg);
	}
	
	public static void d(String msg) {
		d(Default_LogTag, msg);
	}
	
	public static void i(String msg) {
		i(Default_LogTag, msg);
	}
	
	public static void w(String msg) {
		w(Default_LogTag, msg);
	}
	
	public static void e(String msg) {
		e(Default_LogTag, msg);
	}

	public static void e(String tag,String msg){
	}
	
	public static void e(String tag, Error error) {
	}

	public static void e(String tag, Exception error) {
	}

	public static void d(String tag,String msg){
	}

	public static void i(String tag,String msg){
	}

	public static void v(String tag,String msg){
	}

	public static void w(String tag,String msg){
	}
	
	public static void gPrintln(String msg) {
	}
	
	private static void dumpLog(String tag, String msg, String level){
	}
	
}
