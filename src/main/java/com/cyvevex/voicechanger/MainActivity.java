/*
 * Runs the main screen. The record button toggles the SDK's recording. Each voice row can load its
 * voice for playback through the SDK, or save the recording with it as a timestamped WAV in the
 * app's recordings folder. The gallery lists that folder and plays or shares its files. The SDK
 * engine starts in onCreate when RECORD_AUDIO is already held, otherwise from the permission
 * callback once it is granted. Voice playback (playingVoice) and file playback (playingSong with
 * mediaPlayer) keep separate state, and loadGallery rebuilds the gallery adapter after each change
 * so the playing marks are redrawn.
 */
package com.cyvevex.voicechanger;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.appo_labo.voice_changer.R;
import com.cyvevex.voicechanger.bitmap.BitmapCache;

import net.syravan.android.voicemodsdk.SyravanSDK;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import unnamed.EffectGalleryAdapter;
import unnamed.SongObject;
import unnamed.SoundManager;
import unnamed.VoiceItem;
import unnamed.VoiceItemAdapter;

/**
 * The main screen: the record button, the SDK's voices (play and save the recording with one) and
 * the gallery of saved recordings.
 */
public class MainActivity extends DBFragmentActivity
		implements VoiceItemAdapter.VoiceActionListener, EffectGalleryAdapter.EffectActionListener {

	private static final int REQUEST_RECORD_AUDIO = 1;
	private Button recordButton;
	/**
	 * Local state of the record button. It is flipped after each SDK call and chooses the button
	 * label.
	 */
	private boolean recording;
	private VoiceItemAdapter voiceAdapter;
	/**
	 * The voice row now marked playing, or null. onPlay uses it to switch the previous row off.
	 */
	private VoiceItem playingVoice;
	private ListView galleryList;
	private File recordingsFolder;
	/**
	 * Non-null only while a gallery file is prepared or playing. stopSong releases it and clears
	 * playingSong at the same time.
	 */
	private MediaPlayer mediaPlayer;
	private SongObject playingSong;

	/**
	 * Shared by every SDK call here: it shows a non-null error as a long toast, and a null message
	 * (success) shows nothing.
	 */
	private final SyravanSDK.CompletionListener showError = new SyravanSDK.CompletionListener() {
		@Override
		public void onCompleted(String errorMessage) {
			if (errorMessage != null) {
				Toast.makeText(MainActivity.this, errorMessage, Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initTypefaces();
		// Recordings live in the app-specific external folder "recordings". mkdirs creates it on
		// first run and changes nothing when it already exists.
		recordingsFolder = getExternalFilesDir("recordings");
		recordingsFolder.mkdirs();

		recordButton = findViewById(R.id.btn_record);
		recordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.getInstance().playSound(MainActivity.this, R.raw.click);
				if (recording) {
					SyravanSDK.stopRecording();
				} else {
					SyravanSDK.startRecording();
				}
				// The flag flips after the SDK call, so the label names the next action: Stop
				// while recording, Record otherwise.
				recording = !recording;
				recordButton.setText(recording ? R.string.title_stop : R.string.title_record);
			}
		});

		// Every preset name gets the default voice icon in the shared BitmapCache, unless an icon
		// is already cached under that name, so existing entries are kept.
		String[] voices = SyravanSDK.getPresetsNames();
		Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_voice);
		for (String voice : voices) {
			if (BitmapCache.getInstance().get(voice) == null) {
				BitmapCache.getInstance().put(voice, icon);
			}
		}
		// One row per preset name. The empty braces make an anonymous subclass with no overrides.
		voiceAdapter = new VoiceItemAdapter(voices) {
		};
		voiceAdapter.setListener(this);
		((ListView) findViewById(R.id.list_voices)).setAdapter(voiceAdapter);
		galleryList = findViewById(R.id.list_gallery);
		loadGallery();

		// With the permission held, the engine starts now. Otherwise the request's answer arrives
		// in onRequestPermissionsResult, which starts the engine only on a grant; a denial leaves
		// it unstarted with no message.
		if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
			SyravanSDK.startEngine(showError);
		} else {
			requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is read, because this code requests just one permission. An empty
		// result array, as from a cancelled request, starts nothing.
		if (requestCode == REQUEST_RECORD_AUDIO && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			SyravanSDK.startEngine(showError);
		}
	}

	/**
	 * Rebuilds the whole list from the folder in listFiles order, with no sorting. listFiles
	 * returns null when the folder can't be listed, which yields an empty gallery. A row is marked
	 * playing when its path equals playingSong's path. A new adapter replaces the old one rather
	 * than notifying it.
	 */
	private void loadGallery() {
		ArrayList<SongObject> songs = new ArrayList<>();
		File[] files = recordingsFolder.listFiles();
		if (files != null) {
			for (File file : files) {
				SongObject song = new SongObject(file.getName(), new Date(file.lastModified()), file.getPath());
				song.setPlaying(playingSong != null && playingSong.getPath().equals(file.getPath()));
				songs.add(song);
			}
		}
		EffectGalleryAdapter galleryAdapter = new EffectGalleryAdapter(this, songs, typefaceNormal);
		galleryAdapter.setListener(this);
		galleryList.setAdapter(galleryAdapter);
	}

	/**
	 * Acts as a toggle. Any playing voice is switched off first, then a different voice is loaded
	 * and switched on. Tapping the playing voice again only stops it. Example: A is playing and B
	 * is tapped, so A goes off and B comes on; B is tapped again, stopped equals B, and nothing
	 * restarts.
	 */
	@Override
	public void onPlay(VoiceItem voice) {
		VoiceItem stopped = playingVoice;
		if (stopped != null) {
			SyravanSDK.setSpeakerEnabled(false);
			stopped.setPlaying(false);
			playingVoice = null;
		}
		if (stopped != voice) {
			SyravanSDK.loadVoice(voice.getName(), showError);
			SyravanSDK.setSpeakerEnabled(true);
			voice.setPlaying(true);
			playingVoice = voice;
		}
		voiceAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSave(VoiceItem voice) {
		// The chosen voice is loaded before saving, so the file uses it even if another voice was
		// being previewed.
		SyravanSDK.loadVoice(voice.getName(), showError);
		// Locale.US keeps the digits in the timestamp ASCII whatever the device locale is.
		String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		File file = new File(recordingsFolder, voice.getName() + "_" + time + ".wav");
		SyravanSDK.saveRecording(Uri.fromFile(file), new SyravanSDK.CompletionListener() {
			@Override
			public void onCompleted(String errorMessage) {
				showError.onCompleted(errorMessage);
				// The gallery reloads only on success. A failed save just shows its toast, so no
				// row appears for it.
				if (errorMessage == null) {
					loadGallery();
				}
			}
		});
	}

	/**
	 * Can be called repeatedly: with no player it only clears playingSong.
	 */
	private void stopSong() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		playingSong = null;
	}

	@Override
	public void onPlay(SongObject song) {
		// Must be computed before stopSong clears playingSong. Tapping the playing file stops it;
		// tapping any other file stops the current one and starts the new one.
		boolean again = playingSong != null && playingSong.getPath().equals(song.getPath());
		stopSong();
		if (!again) {
			try {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(song.getPath());
				// When a file finishes on its own, the state is cleared and the gallery redrawn so
				// the row loses its playing mark.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						stopSong();
						loadGallery();
					}
				});
				mediaPlayer.prepare();
				mediaPlayer.start();
				playingSong = song;
			} catch (Exception e) {
				stopSong();
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		// The gallery is redrawn in every branch so the playing marks match the new state.
		loadGallery();
	}

	@Override
	public void onShare(SongObject song) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("audio/*");
		send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(song.getPath())));
		startActivity(Intent.createChooser(send, getString(R.string.title_share)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases any gallery player when the screen is destroyed.
		stopSong();
	}
}
