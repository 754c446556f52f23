/*
 * Checks that the manifest's application class is the one in use and registers a receiver for
 * headset-plug broadcasts. Then it checks that startEngine gets past its start check and stops at
 * the missing RECORD_AUDIO grant, delivering that exact message before it returns.
 */
package com.cyvevex.voicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import net.syravan.android.voicemodsdk.SyravanSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void applicationFromManifestStartsTheSdk() {
		Application application = RuntimeEnvironment.getApplication();
		assertTrue(application instanceof YPYApplication);
		assertTrue(shadowOf(application).hasReceiverForIntent(new Intent(Intent.ACTION_HEADSET_PLUG)));
		// A one-element array lets the anonymous listener store the message. The assertion right
		// after depends on the listener having run before startEngine returns.
		final String[] error = new String[1];
		SyravanSDK.startEngine(new SyravanSDK.CompletionListener() {
			@Override
			public void onCompleted(String errorMessage) {
				error[0] = errorMessage;
			}
		});
		// Started, so the first check passes; RECORD_AUDIO is not granted in this test.
		assertEquals("Before call startEngine you must grant permission Manifest.permission.RECORD_AUDIO", error[0]);
	}
}
