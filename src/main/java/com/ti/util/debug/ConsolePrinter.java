package com.ti.util.debug;

/**
 * Console trace of the plug-in.
 */
public class ConsolePrinter {

	public static void print(String message) {
		System.out.println(message);
	}
}
