/*
 * Builds a w-by-h ARGB_8888 bitmap filled entirely with one color.
 */
package com.util.android;

import android.graphics.Bitmap;

public class BitMapColorUtil {
	public static Bitmap createColorBitmap(int color, int w, int h)
	{
			Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bmp.eraseColor(color);
			return bmp;
	}	
}
