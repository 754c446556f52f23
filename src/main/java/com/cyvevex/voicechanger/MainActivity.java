package com.cyvevex.voicechanger;

import android.os.Bundle;

import com.appo_labo.voice_changer.R;

/**
 * The main screen that the splash opens.
 */
public class MainActivity extends DBFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
}
