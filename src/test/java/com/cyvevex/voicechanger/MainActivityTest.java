/*
 * Exercises the main screen end to end. Voice rows match the SDK presets, the play button toggles,
 * the record button flips its label, and saving with a voice after recording adds one gallery file
 * that can be shared. A second case saves with nothing recorded and expects an error toast and an
 * empty gallery. Setup grants both audio permissions before building the activity, so onCreate
 * starts the engine directly.
 */
package com.cyvevex.voicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.appo_labo.voice_changer.R;

import net.syravan.android.voicemodsdk.SyravanSDK;
import net.syravan.android.voicemodsdk.SyravanSdkTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import unnamed.VoiceItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	private ListView voices;
	private ListView gallery;

	@Before
	public void startMainScreen() throws IOException {
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO,
				Manifest.permission.MODIFY_AUDIO_SETTINGS);
		// Writes the WAV file that the syravan.mic property will name, then clears the SDK's
		// recording so nothing recorded in another test carries over.
		SyravanSdkTest.writeMicWav(Files.createTempDirectory("mic").toFile());
		SyravanSDK.clearRecording();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		voices = activity.findViewById(R.id.list_voices);
		gallery = activity.findViewById(R.id.list_gallery);
	}

	/**
	 * Builds a fresh row view from the adapter, so clicks reach the listeners bound in getView
	 * without depending on which rows the ListView has laid out.
	 */
	private View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void recordSaveWithVoiceAndShare() {
		String[] names = SyravanSDK.getPresetsNames();
		ListAdapter voiceAdapter = voices.getAdapter();
		assertEquals(names.length, voiceAdapter.getCount());
		assertEquals(names[1], ((TextView) row(voices, 1).findViewById(R.id.voice_name)).getText().toString());

		row(voices, 1).findViewById(R.id.btn_play).performClick();
		assertTrue(((VoiceItem) voiceAdapter.getItem(1)).isPlaying());
		// A second click on the same row goes through onPlay's toggle and switches that voice off.
		row(voices, 1).findViewById(R.id.btn_play).performClick();
		assertFalse(((VoiceItem) voiceAdapter.getItem(1)).isPlaying());

		Button record = activity.findViewById(R.id.btn_record);
		record.performClick();
		assertEquals(activity.getString(R.string.title_stop), record.getText().toString());
		record.performClick();
		assertEquals(activity.getString(R.string.title_record), record.getText().toString());
		// The gallery is empty before the save, so the single row afterwards must be the new file.
		assertEquals(0, gallery.getAdapter().getCount());
		// The assertions that follow rely on the save completing and reloading the gallery within
		// this click.
		row(voices, 1).findViewById(R.id.btn_save).performClick();

		assertEquals(1, gallery.getAdapter().getCount());
		View saved = row(gallery, 0);
		String name = ((TextView) saved.findViewById(R.id.tv_name_effect)).getText().toString();
		// onSave names files as voice, underscore, timestamp and .wav. The name is passed as the
		// assertion message so a failure shows it.
		assertTrue(name, name.startsWith(names[1] + "_"));
		assertEquals(activity.getString(R.string.title_just_now),
				((TextView) saved.findViewById(R.id.tv_time)).getText().toString());
		File file = new File(activity.getExternalFilesDir("recordings"), name);
		// More than 44 bytes means audio data follows the 44-byte WAV header.
		assertTrue(file.length() > 44);

		saved.findViewById(R.id.btn_share).performClick();
		// onShare wraps the send intent in a chooser, so the SEND intent is read from the
		// chooser's EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void savingWithNothingRecordedShowsTheErrorAndAddsNoRow() {
		// Saving with nothing recorded sends the SDK's error to showError's toast, and the gallery
		// is not reloaded.
		row(voices, 0).findViewById(R.id.btn_save).performClick();
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertEquals(0, gallery.getAdapter().getCount());
	}
}
