/*
 * Gives subclass screens three shared helpers: a field holding EffectManager's instance, two
 * typefaces that stay null until initTypefaces runs, and runTask, which hands work to TaskQueue's
 * single instance.
 */
package com.cyvevex.voicechanger;

import android.app.Activity;
import android.graphics.Typeface;

import unnamed.DbTask;
import unnamed.EffectManager;
import unnamed.TaskQueue;
import unnamed.TypefaceLoader;

/**
 * Base of the app's screens: the shared EffectManager, the app's typefaces and the task queue.
 */
public class DBFragmentActivity extends Activity {

	protected EffectManager effectManager = EffectManager.getInstance();
	protected Typeface typefaceLogo;
	protected Typeface typefaceNormal;

	/**
	 * Call this before reading typefaceLogo or typefaceNormal. MainActivity calls it in onCreate
	 * before loadGallery passes typefaceNormal to the gallery adapter.
	 */
	protected void initTypefaces() {
		typefaceLogo = TypefaceLoader.getTypeface(this, "DejaVuSerif-Bold");
		typefaceNormal = TypefaceLoader.getTypeface(this, "DejaVuSerif");
	}

	protected void runTask(DbTask task) {
		TaskQueue.getInstance().enqueue(task);
	}
}
