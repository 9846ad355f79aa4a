/*
 * Static image file helpers: decoding within a maximum side length, which generateBitmap bases on
 * the screen size, creating an album folder in the shared pictures folder, and compressing a
 * bitmap into a file whose format follows its extension.
 */
package com.jw.graffbuilderr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image file helpers: decoding within a size limit, the album folder and writing bitmaps.
 */
public class ImageUtil {

	/**
	 * Decodes the image scaled so that neither side exceeds maxSize, keeping its aspect ratio.
	 * Returns null when the file is not an image.
	 */
	public static Bitmap readReducedImage(File file, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		// With inJustDecodeBounds only the header is read, so width and height are known without
		// allocating pixels; a non-image leaves them at -1.
		int largest = Math.max(options.outWidth, options.outHeight);
		if (largest <= 0) {
			return null;
		}

		// Sampling by powers of two first keeps the decoded bitmap small; the exact size follows.
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Doubles the sample size while the halved side still reaches maxSize: with a 4000-pixel
		// side and maxSize 1000, 4000/2 = 2000 gives 2, 4000/4 = 1000 gives 4, and 4000/8 = 500
		// stops, so it decodes at 1000 pixels.
		while (largest / (options.inSampleSize * 2) >= maxSize) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		if (bitmap == null || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= maxSize) {
			return bitmap;
		}
		// A 3000×2000 image with maxSize 1000 decodes at sample 2 as 1500×1000; the ratio
		// 1000/1500 then scales it to 1000×667.
		float ratio = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
				Math.round(bitmap.getHeight() * ratio), true);
	}

	/**
	 * Decodes an image file for display, no larger than the screen.
	 */
	public static Bitmap generateBitmap(File file, Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Uses the longer screen side, so the image fits the screen in either orientation.
		return readReducedImage(file, Math.max(dm.widthPixels, dm.heightPixels));
	}

	/**
	 * The album folder of that name in the shared pictures folder, created if missing.
	 */
	public static File getAlbumStorageDir(String albumName) {
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
		file.mkdirs();
		return file;
	}

	/**
	 * Writes the bitmap into the file: PNG for a ".png" name, JPEG otherwise.
	 */
	public static void writeImage(File file, Bitmap bitmap) throws IOException {
		// The check is case-sensitive, so "photo.PNG" is written as JPEG; the quality of 90 only
		// affects JPEG.
		Bitmap.CompressFormat format = file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(format, 90, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
