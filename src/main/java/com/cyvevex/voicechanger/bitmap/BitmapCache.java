/*
 * Maps names to bitmaps for the whole process through a lazily created singleton. Every access is
 * synchronized, so lookups and inserts from different threads don't interleave.
 */
package com.cyvevex.voicechanger.bitmap;

import android.graphics.Bitmap;

import unnamed.SimpleCache;

/**
 * The app's bitmaps by name.
 */
public class BitmapCache {

	private static BitmapCache instance;
	private final SimpleCache<String, Bitmap> bitmaps = new SimpleCache<>();

	public static synchronized BitmapCache getInstance() {
		return instance != null ? instance : (instance = new BitmapCache());
	}

	public synchronized Bitmap get(String name) {
		return bitmaps.get(name);
	}

	public synchronized void put(String name, Bitmap bitmap) {
		bitmaps.put(name, bitmap);
	}
}
