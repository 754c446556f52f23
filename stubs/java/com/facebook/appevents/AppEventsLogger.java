/*
 * Stand-in for the Facebook SDK's app events logger (an analytics service that is not rebuilt
 * here). It does nothing.
 */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

	/**
	 * The real activateApp logs an app activation event for Facebook analytics.
	 */
	public static void activateApp(Context context) {
	}
}
