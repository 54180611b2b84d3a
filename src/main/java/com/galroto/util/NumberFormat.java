/*
 * Turns small integers into Chinese numerals using a digit table.
 */
package com.galroto.util;

public class NumberFormat {
	private static final String[] NUM = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

	/**
	 * 0到99写成中文数字，如11为十一、20为二十；更大的数不变
	 */
	public static String foematInteger(int n) {
		if (n < 0 || n > 99)
			return String.valueOf(n);
		// The tens part is empty below 10, "十" for 10 to 19, and digit plus "十" above, so 11 gives
		// "十一" and 35 "三十五".
		String str = n < 10 ? "" : (n < 20 ? "" : NUM[n / 10]) + "十";
		// A zero units digit is dropped except for 0 itself: 20 gives "二十".
		return n > 0 && n % 10 == 0 ? str : str + NUM[n % 10];
	}
}
