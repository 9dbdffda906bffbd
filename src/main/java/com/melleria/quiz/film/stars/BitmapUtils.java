/*
 * Decodes a bitmap resource at reduced resolution in two passes. The first pass decodes bounds
 * only to read the image size. calculateInSampleSize turns that size and the requested size into
 * an integer sample factor, which the second decode applies.
 */
package com.melleria.quiz.film.stars;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
	
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// Takes the smaller of the two rounded ratios so both sides stay near or above the
			// requested size; a 1000x600 image asked for 200x200 gives height ratio 3 and width
			// ratio 5, so 3 is used.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
	    
		return inSampleSize;
	}
	
	public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
		final BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
		bmpOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, bmpOptions);
	    
		// Must follow the bounds-only decode, which fills outWidth and outHeight without
		// allocating pixels; clearing inJustDecodeBounds then makes the second call return a real
		// bitmap.
		bmpOptions.inSampleSize = calculateInSampleSize(bmpOptions, reqWidth, reqHeight);
	    bmpOptions.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, bmpOptions);
	}
}
