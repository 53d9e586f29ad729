/*
 * Computes the great-circle distance between two latitude/longitude points and formats metre
 * distances as text, either into a view or as a returned string.
 */
package com.util.common;

import android.widget.TextView;

public class FormatDistance {
	public static double getDistance(double lat1, double lng1, double lat2,
			double lng2) {
		double r = 6378137; // 地球半径
		lat1 = (lat1 * Math.PI) / 180.0;
		lat2 = (lat2 * Math.PI) / 180.0;
		double a = lat1 - lat2;
		double b = (lng1 - lng2) * Math.PI / 180.0;
		double d;
		double sa2, sb2;
		sa2 = Math.sin(a / 2.0);
		sb2 = Math.sin(b / 2.0);
		// Haversine formula with the radius in metres; the result is rounded to four decimals, so
		// 123.456789 becomes 123.4568.
		d = 2 * Math.asin(Math.sqrt(sa2 * sa2 + Math.cos(lat1)
				* Math.cos(lat2) * (sb2 * sb2))) * r;
		long distance = Math.round(d * 10000);
		return distance / 10000.0;
	}

	public static void displayDistance(TextView obj, int iDistance) {
		if (iDistance > 0) {
			// 15000 shows "15km", 1500 shows "1.5km", 800 shows "800m"; zero or less clears the
			// text.
			if (iDistance > 10000) {
				obj.setText(String.format("%.0fkm", iDistance / 1000.0f));
			} else if (iDistance > 1000) {
				obj.setText(String.format("%.1fkm", iDistance / 1000.0f));
			} else {
				obj.setText(String.format("%dm", iDistance));
			}
		} else {
			obj.setText("");
		}
	}

	public static String formatMateDistance(int distance) {
		// Below 10000 integer division is used, so 2500 gives "2公里", while 12500 gives "12.5公里".
		if (distance < 1000)
			return distance + "米";
		else if (distance < 10000)
			return distance / 1000 + "公里";
		else
			return distance / 1000.f + "公里";
	}

}
