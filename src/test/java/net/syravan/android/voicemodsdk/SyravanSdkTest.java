/*
 * Drives the SDK directly. It starts the engine, rejects an unknown voice, records from a
 * generated WAV and saves with two voices, expecting equal lengths and different bytes. It checks
 * that saving after clearRecording fails without creating a file, that startEngine reports a
 * missing context and then a manifest problem, and that convertAudio keeps the WAV header, changes
 * the samples and reports both success and a missing input. writeMicWav is public and static so
 * MainActivityTest can reuse it.
 */
package net.syravan.android.voicemodsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.Uri;

import net.syravan.android.voicemodsdk.convert.ContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SyravanSdkTest {

  private final Application application = RuntimeEnvironment.getApplication();
  /**
   * result[0] holds the last CompletionListener outcome, either "ok" or the error text. result[1]
   * holds the last convert error.
   */
  private final String[] result = new String[2];
  private final SyravanSDK.CompletionListener listener = new SyravanSDK.CompletionListener() {
    @Override
    public void onCompleted(String errorMessage) {
      // A null error becomes "ok", so success can be told apart from a listener that was never
      // called (still null).
      result[0] = errorMessage == null ? "ok" : errorMessage;
    }
  };

  /** Writes one second of a 16-bit mono 44.1 kHz sweep as a WAV file: the stand-in microphone. */
  public static File writeMicWav(File dir) throws IOException {
    File file = new File(dir, "mic.wav");
    // 44100 samples of 2 bytes each make 88200 data bytes, little-endian as WAV requires.
    ByteBuffer data = ByteBuffer.allocate(44100 * 2).order(ByteOrder.LITTLE_ENDIAN);
    for (int i = 0; i < 44100; i++) {
      // The phase i*(0.01 + i*1e-6) makes the pitch rise across the second. An amplitude of 8000
      // stays well inside the 16-bit range of plus or minus 32767.
      data.putShort((short) (8000 * Math.sin(i * (0.01 + i * 1e-6))));
    }
    ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
    // Standard 44-byte PCM header: RIFF size 36 + 88200 = 88236, an fmt chunk of 16 bytes, format
    // 1, one channel, 44100 Hz, byte rate 88200 (44100 × 2), block align 2, 16 bits per sample,
    // then the data chunk size.
    header.put("RIFF".getBytes()).putInt(36 + data.capacity()).put("WAVEfmt ".getBytes()).putInt(16)
            .putShort((short) 1).putShort((short) 1).putInt(44100).putInt(88200).putShort((short) 2)
            .putShort((short) 16).put("data".getBytes()).putInt(data.capacity());
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
      out.write(header.array());
      out.write(data.array());
    }
    // Publishes the path through the syravan.mic system property, the same property AppLauncher's
    // command line can set.
    System.setProperty("syravan.mic", file.getPath());
    return file;
  }

  @Before
  public void grantAudio() {
    shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS);
  }

  /**
   * Loads the voice, clears result[0] and saves. The "ok" check then proves the save's own
   * callback reported success, not the earlier loadVoice.
   */
  private File saveWith(String voice, File dir) {
    SyravanSDK.loadVoice(voice, listener);
    File out = new File(dir, voice + ".wav");
    result[0] = null;
    SyravanSDK.saveRecording(Uri.fromFile(out), listener);
    assertEquals("ok", result[0]);
    return out;
  }

  @Test
  public void recordingSavedWithTwoVoicesGivesTwoDifferentFiles() throws IOException {
    SyravanSDK.startEngine(listener);
    assertEquals("ok", result[0]);
    String[] voices = SyravanSDK.getPresetsNames();
    // An unknown voice name reports an error instead of "ok".
    SyravanSDK.loadVoice("No such voice", listener);
    assertFalse("ok".equals(result[0]));
    File dir = Files.createTempDirectory("sdk").toFile();
    File mic = writeMicWav(dir);
    SyravanSDK.startRecording();
    SyravanSDK.stopRecording();
    byte[] first = Files.readAllBytes(saveWith(voices[0], dir).toPath());
    byte[] second = Files.readAllBytes(saveWith(voices[1], dir).toPath());
    // Each saved file is as long as the generated WAV (44 + 88200 = 88244 bytes), and both voices
    // give the same length but different bytes.
    assertEquals(mic.length(), first.length);
    assertEquals(first.length, second.length);
    assertFalse(Arrays.equals(first, second));

    // After clearRecording, a save reports an error and creates no file.
    SyravanSDK.clearRecording();
    result[0] = null;
    SyravanSDK.saveRecording(Uri.fromFile(new File(dir, "empty.wav")), listener);
    assertFalse("ok".equals(result[0]));
    assertFalse(new File(dir, "empty.wav").exists());
  }

  @Test
  public void startEngineRefusesWithoutStartOrManifestPermissions() {
    // With a null context, startEngine reports "Engine not initialized". Restoring the context
    // reaches the manifest check, which fails because the package's requested permissions are cut
    // down to RECORD_AUDIO alone.
    ContextHolder.setContext(null);
    SyravanSDK.startEngine(listener);
    assertTrue(result[0].startsWith("Engine not initialized"));
    ContextHolder.setContext(application);
    shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
            .requestedPermissions = new String[]{Manifest.permission.RECORD_AUDIO};
    SyravanSDK.startEngine(listener);
    assertTrue(result[0].startsWith("AndroidManifest.xml must have"));
  }

  @Test
  public void convertAudioAppliesTheVoiceAndReportsTheOutput() throws IOException {
    File dir = Files.createTempDirectory("sdk").toFile();
    File mic = writeMicWav(dir);
    File out = new File(dir, "converted.wav");
    final Uri[] converted = new Uri[1];
    // On success the error is null and the Uri's path equals the requested output path. On failure
    // the error is set and the Uri is null.
    SyravanSDK.ConvertListener convertListener = new SyravanSDK.ConvertListener() {
      @Override
      public void onCompleted(String errorMessage, Uri file) {
        result[1] = errorMessage;
        converted[0] = file;
      }
    };
    SyravanSDK.loadVoice(SyravanSDK.getPresetsNames()[2], listener);
    SyravanSDK.convertAudio(Uri.fromFile(mic), out.getPath(), convertListener);
    assertNull(result[1]);
    assertEquals(out.getPath(), converted[0].getPath());
    byte[] input = Files.readAllBytes(mic.toPath());
    byte[] output = Files.readAllBytes(out.toPath());
    // The output keeps the input's 44-byte header unchanged while the rest differs, so the voice
    // changed the samples.
    assertArrayEquals(Arrays.copyOf(input, 44), Arrays.copyOf(output, 44));
    assertFalse(Arrays.equals(input, output));

    // A missing input gives a non-null error and a null Uri, overwriting the earlier successful
    // result.
    SyravanSDK.convertAudio(Uri.fromFile(new File(dir, "missing.wav")), out.getPath(), convertListener);
    assertNotNull(result[1]);
    assertNull(converted[0]);
  }
}
