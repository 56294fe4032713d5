/*
 * Parses a decimal integer, returning the given default, or 0, when the input is null or not a
 * number.
 */
package com.dorvevo.magicstrip.widget.international;

public class StringUtil {

	public static int string2int(String str) {
		return string2int(str, 0);
	}
	
	public static int string2int(String str, int defaultValue) {
		try {
			return Integer.valueOf(str).intValue();
		} catch (Exception e) {
			
			return defaultValue;
		}
	}
}
