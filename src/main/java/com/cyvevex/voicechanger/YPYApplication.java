package com.cyvevex.voicechanger;

import android.support.multidex.MultiDexApplication;

import net.syravan.android.voicemodsdk.SyravanSDK;

public class YPYApplication extends MultiDexApplication {
	public static final String TAG = "YPYApplication";

	@Override
	public void onCreate() {
		super.onCreate();
		org.acra.ACRA.init(this);
		// Starts the Syravan SDK once per process, before any activity is created.
		SyravanSDK.start(this);
	}

}
