package com.quadefen.raidclass;

/**
 * Trace output of the client library, printed when the system property grm.debug is set.
 */
public class Debug {
	static boolean on = Boolean.getBoolean("grm.debug");

	public static void stdout(String s) {
		if (on)
			System.out.println(s);
	}
}
