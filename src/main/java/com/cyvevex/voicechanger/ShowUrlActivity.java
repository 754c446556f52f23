/*
 * Shows a web page in a WebView inside its own screen. onCreate reads the page address and an
 * optional title from the launching Intent's "url" and "KEY_HEADER" extras. It then loads the page
 * with JavaScript enabled and hides a progress bar when loading finishes. The back key steps back
 * through the WebView's history and closes the activity only when there is no page to return to,
 * while the action bar's home button closes it at once.
 */
package com.cyvevex.voicechanger;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.appo_labo.voice_changer.R;

import unnamed.DebugLog;
import unnamed.StringUtils;

public class ShowUrlActivity extends DBFragmentActivity {
	private static final String TAG = ShowUrlActivity.class.getSimpleName();
	private String url;
	private String header;
	private ProgressBar progressBar;
	private WebView webView;

	public void closeActivity() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_url);
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setHomeButtonEnabled(true);
		}
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("url");
			header = intent.getStringExtra("KEY_HEADER");
			DebugLog.logD(TAG, "===========>url=" + url);
		}
		// The default activity title is kept unless the header extra is present and non-empty.
		if (!StringUtils.isEmptyString(header)) {
			setTitle(header);
		}
		progressBar = findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.VISIBLE);
		webView = findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The bar is made visible only once in onCreate, so it stays hidden after the
				// first page finishes, even during later link navigation.
				progressBar.setVisibility(View.GONE);
			}
		});
		webView.loadUrl(url);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Guarded because webView is assigned only in onCreate.
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				closeActivity();
			}
			// Both branches return true, so the back key is consumed and the default handling does
			// not also finish the activity after goBack.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			closeActivity();
		}
		return super.onOptionsItemSelected(item);
	}
}
