package com.quadefen.raidclass.util;

/**
 * An object that parsingAgent fills: each field of a pattern that has a flag is handed over
 * with that flag.
 */
public interface parsingTarget {
	void setField(int flag, int value);

	void setField(int flag, byte[] value);
}
