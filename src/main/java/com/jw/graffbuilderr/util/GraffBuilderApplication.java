/*
 * Keeps the application context in a static field set during onCreate, so code without a context
 * can reach it.
 */
package com.jw.graffbuilderr.util;

import android.app.Application;
import android.content.Context;

/**
 * Application named in the manifest. Keeps the application context for code that has no context
 * of its own, such as GraffBuilder's static block.
 */
public class GraffBuilderApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// getAppContext returns null until this has run; the application context is kept rather
		// than an activity, so no screen is held by the static field.
		context = getApplicationContext();
	}

	public static Context getAppContext() {
		return context;
	}
}
