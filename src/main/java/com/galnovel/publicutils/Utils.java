/*
 * vlog prints to standard output only while isTest is true.
 */
package com.galnovel.publicutils;

public class Utils {

	public static boolean isTest = false;
	// 打印log
	public static void vlog(String message) {
		if (isTest) {
			System.out.println(message);
		}
	}
	
}
