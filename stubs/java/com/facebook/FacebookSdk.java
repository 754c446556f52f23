/*
 * Stand-in for the Facebook SDK's initialisation call (an analytics service that is not rebuilt
 * here). It does nothing.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

	/**
	 * The real SDK call sets up the Facebook SDK for the given context.
	 */
	public static void sdkInitialize(Context context) {
	}
}
