package com.cyvevex.voicechanger;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import com.appo_labo.voice_changer.R;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;
import com.cyvevex.voicechanger.view.DBShimmerFrameLayout;

import java.util.ArrayList;

import unnamed.AppTracker;
import unnamed.DbTask;
import unnamed.DebugLog;
import unnamed.DeviceUtils;
import unnamed.EffectDao;
import unnamed.EffectObject;
import unnamed.FileLoadCallback;
import unnamed.FileLoadTask;
import unnamed.SoundManager;

public class SplashActivity extends DBFragmentActivity {

	private static final String TAG = "SplashActivity";
	private AppTracker tracker = new AppTracker();
	private DBShimmerFrameLayout shimmerLayout;
	private Handler handler;

	private void loadEffects() {
		new FileLoadTask(new FileLoadCallback() {

			@Override
			public void onTaskStart() {

			}

			// Filled in doInBackground and kept on the callback object itself, so it survives
			// until the task ends.
			public ArrayList<EffectObject> effects;
			@Override
			public void doInBackground() {
				effects = new ArrayList<EffectObject>();
					Cursor cursor = EffectDao
							.queryAllEffects(SplashActivity.this);
					if (cursor.moveToFirst()) {
						do {
							// Each column index is looked up by name on every row. The integer _id
							// is turned into a String because that is the form the EffectObject
							// constructor is given.
							String id = "" + cursor.getInt(cursor.getColumnIndex("_id"));
							String name = cursor.getString(cursor.getColumnIndex("NAME"));
							float pitch = cursor.getFloat(cursor.getColumnIndex("PITCH"));
							float tempo = cursor.getFloat(cursor.getColumnIndex("TEMPO"));
							float format = cursor.getFloat(cursor.getColumnIndex("FORMAT"));
							float pCorrection = cursor.getFloat(cursor.getColumnIndex("P_CORRECTION"));
							float pDrift = cursor.getFloat(cursor
									.getColumnIndex("P_DRIFT"));
							EffectObject effect = new EffectObject(id, name);
							effect.setPitch(pitch);
							effect.setTempo(tempo);
							effect.setFormat(format);
							effect.setPCorrection(pCorrection);
							effect.setPDrift(pDrift);
							effects.add(effect);
						} while (cursor.moveToNext());
					}
					cursor.close();
				// An empty query leaves effectManager's effects as they were instead of replacing
				// them with an empty list.
				if(effects!=null&&effects.size()>0){
					effectManager.setEffects(effects);
				}
			}

			@Override
			public void onTaskFinish() {
				tracker.enabled = false;
				// MainActivity is launched through the inherited runTask and not started directly
				// from the callback.
				runTask(new DbTask() {
					@Override
					public void run() {
						Intent intent = new Intent(SplashActivity.this,
								MainActivity.class);
						startActivity(intent);
						finish();
					}
				});
			}
		}).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker.initialize(this);
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		setContentView(R.layout.activity_splash);
		initTypefaces();
		TextView tvCopyright = findViewById(R.id.tv_copyright);
		TextView tvLogo = findViewById(R.id.tv_logo);
		tvLogo.setTypeface(typefaceLogo);
		TextView tvVersion = findViewById(R.id.tv_version);
		tvVersion.setText(String.format(getString(R.string.info_version_format),
				DeviceUtils.getVersionName(this)));
		SoundManager.getInstance().loadSound(this, R.raw.click);
		tvCopyright.setTypeface(typefaceNormal);
		tvVersion.setTypeface(typefaceNormal);
		shimmerLayout = findViewById(R.id.layout_shimmer);
		shimmerLayout.setDuration(1500);
		shimmerLayout.startShimmerAnimation();
		DebugLog.setDebug(false);
		handler = new Handler();
	handler.postDelayed(new Runnable() {
			@Override
			public void run() {
			loadEffects();
			}
		}, 3000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shimmerLayout != null) {
			shimmerLayout.stopShimmerAnimation();
		}
		// A null token removes every pending callback and message. If the activity is destroyed
		// before 3000 ms pass, the delayed loadEffects never runs.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true drops the back key, so the user cannot leave during the delay or the
			// load.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
