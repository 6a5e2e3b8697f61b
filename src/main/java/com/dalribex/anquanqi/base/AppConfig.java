/*
 * Holds two app-wide constants: a debug switch set to false, and a tag string.
 */
package com.dalribex.anquanqi.base;

public class AppConfig {
	
	/** 生产环境 */
	public static final boolean DEBUG_ENABLE = false;
	
	public static final String DEBUG_TAG = "dalribex";
	
}
