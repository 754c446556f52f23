/*
 * Checks the web page screen. It loads the url extra, takes its title from KEY_HEADER, enables
 * JavaScript and has an action bar. Its progress bar hides once the page finishes. Back steps
 * through web history before closing the screen, and the home item finishes it.
 */
package com.cyvevex.voicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.appo_labo.voice_changer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ShowUrlActivityTest {

	private static final String URL = "http://localhost/help.html";

	/**
	 * Both extras use the keys the screen reads. Robolectric's WebView records the loaded address
	 * without fetching it.
	 */
	private ShowUrlActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowUrlActivity.class)
				.putExtra("url", URL).putExtra("KEY_HEADER", "Help");
		return Robolectric.buildActivity(ShowUrlActivity.class, intent).setup().get();
	}

	@Test
	public void showsThePageAndStepsBackThroughHistory() {
		ShowUrlActivity activity = start();
		WebView webView = activity.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(webView);
		assertEquals(URL, shadow.getLastLoadedUrl());
		assertEquals("Help", activity.getTitle().toString());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertNotNull(activity.getActionBar());

		View progress = activity.findViewById(R.id.progressBar1);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// The client's page-finished callback is called directly, because Robolectric loads no
		// pages.
		shadow.getWebViewClient().onPageFinished(webView, URL);
		assertEquals(View.GONE, progress.getVisibility());

		// While history is available, Back calls goBack once and keeps the screen open. Once
		// canGoBack is false, Back finishes the screen.
		shadow.setCanGoBack(true);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		shadow.setCanGoBack(false);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void homeClosesTheScreen() {
		ShowUrlActivity activity = start();
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(activity.isFinishing());
	}
}
