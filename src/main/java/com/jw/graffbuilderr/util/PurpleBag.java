/*
 * Holds a process-wide Bag and per-thread Bags, and reads images from the app's main expansion
 * zip. The zip is opened on the first call to getDrawableExt or getBitmapExt, using the installed
 * versionCode as the main version and 0 as the patch version. It is then cached in a static field
 * and reused by every later call.
 */
package com.jw.graffbuilderr.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.InputStream;

public class PurpleBag {

	private static Bag applicationBag;
	/**
	 * Each thread gets its own session Bag, which getSessionbag creates on first request.
	 */
	private static final ThreadLocal<Bag> sessionBag;
	private static ZipResourceFile expansionFile = null;
	
	static {
		applicationBag = new Bag();
		sessionBag = new ThreadLocal<Bag>();
	}

	public static Bag getApplicationBag() {
		return applicationBag;
	}

	public static Bag getSessionbag() {
		if (sessionBag.get() == null) {
			sessionBag.set(new Bag());
		}
		return sessionBag.get();
	}
	
	public static Drawable getDrawableExt(Context context, String name, String ext) {
		Drawable drawable = null;
		
		try {
			if (expansionFile == null) {
				PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				expansionFile = APKExpansionSupport.getAPKExpansionZipFile(context, pInfo.versionCode, 0);
			}
			
			// Entries are looked up as images/name.ext, so name yaksap_a with ext png reads
			// images/yaksap_a.png. Any failure on the way is logged and null is returned.
			InputStream is = expansionFile.getInputStream("images/" + name + "." + ext);
			drawable = Drawable.createFromStream(is, "");
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return drawable;
	}

	public static Bitmap getBitmapExt(Context context, String name, String ext) {
		Bitmap bitmap = null;
		
		try {
			if (expansionFile == null) {
				PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				expansionFile = APKExpansionSupport.getAPKExpansionZipFile(context, pInfo.versionCode, 0);
			}
			
			InputStream is = expansionFile.getInputStream("images/" + name + "." + ext);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}

	public static Bitmap getBitmapResource(Context context, String name, String ext) {
		Bitmap bitmap = null;
		
		try {
			// The name is resolved to a drawable resource id of this package and then decoded; a
			// failure is logged and null is returned.
			int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}
}
