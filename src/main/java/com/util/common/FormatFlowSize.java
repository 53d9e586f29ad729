/*
 * Formats a size counted in megabytes as a number scaled to MB, GB or TB. Some methods attach the
 * unit; others return the number and the unit from separate calls.
 */
package com.util.common;

import java.text.DecimalFormat;

public class FormatFlowSize {
	/**
	 * Two fixed decimals, shared by all methods: 1536 becomes "1.50".
	 */
	private static DecimalFormat df = new DecimalFormat("#.00");

	public static String formatSize(int size) {
		if (size < 1024)
			return String.valueOf(size);
		// Exact multiples of 1024 print as whole numbers, so 2048 gives "2"; other values fall
		// through to two-decimal output.
		if (size % 1024 == 0 && size < 1024 * 1024)
			return String.valueOf(size / 1024);
		if (size % 1024 == 0 && size >= 1024 * 1024)
			return String.valueOf(size / (1024 * 1024));
		if (size < 1024 * 1024)
			return df.format((float) size / 1024);
		return df.format((float) size / (1024 * 1024));
	}

	/**
	 * Gives the unit that matches formatSize for the same size, using the same thresholds.
	 */
	public static String formatSizeUnit(int size) {
		if (size < 1024)
			return "MB";
		if (size < 1024 * 1024)
			return "GB";
		return "TB";
	}

	public static String formatSizeByte(int size) {
		if (size < 1024)
			return size + "MB";
		if (size % 1024 == 0 && size < 1024 * 1024)
			return String.valueOf(size / 1024) + "GB";
		if (size % 1024 == 0 && size >= 1024 * 1024)
			return String.valueOf(size / (1024 * 1024)) + "TB";
		if (size < 1024 * 1024)
			return df.format((float) size / 1024) + "GB";
		return df.format((float) size / (1024 * 1024)) + "TB";
	}

	public static String formatSizeNoByte(int size) {
		if (size < 1024)
			return size + "M";
		if (size % 1024 == 0 && size < 1024 * 1024)
			return String.valueOf(size / 1024) + "G";
		if (size % 1024 == 0 && size >= 1024 * 1024)
			return String.valueOf(size / (1024 * 1024)) + "T";
		if (size < 1024 * 1024)
			return df.format((float) size / 1024) + "G";
		return df.format((float) size / (1024 * 1024)) + "T";
	}

}
