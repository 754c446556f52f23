package net.syravan.android.voicemodsdk;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.Keep;
import android.util.Log;

import net.syravan.android.voicemodsdk.convert.ContextHolder;

/**
 Main manager for the SDK.
 */
public final class SyravanSDK {

  /**
   Sound qualities used when converting audio/video files.
   */
  @Keep
  public enum SoundQuality {
    /**
     The low quality.
     */
    LOW_QUALITY,
    /**
     The medium quality.
     */
    MEDIUM_QUALITY,
    /**
     The high quality.
     */
    HIGH_QUALITY
  }

  /**
   Common callback with a void result.
   */
  @Keep
  public interface CompletionListener {
    /**
     Callback containing the error message if something went wrong.

     @param errorMessage the error message, if something went wrong.
     */
    void onCompleted(String errorMessage);
  }

  /**
   Common callback with a Uri result.
   */
  @Keep
  public interface ConvertListener {
    /**
     Common callback for convertAudio and convertVideo calls.

     @param errorMessage the error message, if something went wrong.
     @param file         the output Uri containing the converted audio/video.
     */
    void onCompleted(String errorMessage, Uri file);
  }

  /**
   Receiver to detect when a wired headphones is connected or disconnected.
   */
  @Keep
  private static class HeadsetStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Other broadcast actions are ignored.
      if (intent.getAction().compareTo(Intent.ACTION_HEADSET_PLUG) == 0) {
        // A missing "state" extra counts as 0, which is reported as unplugged; any positive value
        // counts as plugged.
        int state = intent.getIntExtra("state", 0);
        SyravanSDK.setHeadSetState(0, state > 0);
      }
    }
  }

  private static final Object libraryLock = new Object();

  private static boolean librariesLoaded;

  /**
   * Sets the flag only after all three loads return, so if one throws, the next SDK call tries
   * again. Once set, later calls return here without touching the loader.
   */
  private static void loadNativeLibraries() {
    if (librariesLoaded) {
      return;
    }
    System.loadLibrary("ogg");
    System.loadLibrary("vorbis");
    System.loadLibrary("voicemodsdk");
    librariesLoaded = true;
  }

  public static boolean debugEnabled = false;

  @Keep
  public static void enableDebugMode() {
    loadNativeLibraries();
    // The debug flag is set only after the native call returns, so Java-side error logging never
    // runs ahead of native debug mode.
    enableDebugModeInternal();
    debugEnabled = true;
  }

  /**
   * Logging happens only in debug mode. The listener may be null, in which case the error is only
   * logged, or dropped entirely.
   */
  private static void reportError(String method, String errorMessage, CompletionListener completionListener) {
    if (debugEnabled) {
      Log.e("[SyravanSDK]", method + " - Error: " + errorMessage);
    }
    if (completionListener != null) {
      completionListener.onCompleted(errorMessage);
    }
  }

  // Returns true (and reports the error) when start() has not been called yet.
  private static boolean checkEngineInitialized(String method, CompletionListener completionListener) {
    // The context is only present after start(), so it doubles as the "started" marker.
    if (ContextHolder.getContext() == null) {
      String errorMessage = "Engine not initialized. You should call first SyravanSDK.start() method.";
      reportError(method, errorMessage, completionListener);
      return true;
    }
    return false;
  }

  // Returns true (and reports the error) when the manifest lacks a required audio permission.
  private static boolean checkManifestPermissions(String method, CompletionListener completionListener) {
    // Reached only after checkEngineInitialized() passed, so the context here is not null.
    Context context = ContextHolder.getContext();
    PackageManager pm = context.getPackageManager();
    PackageInfo packageInfo = null;
    try {
      packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
    } catch (PackageManager.NameNotFoundException exception) {
      exception.printStackTrace();
    }
    String permissions[] = packageInfo.requestedPermissions;

    // These flags mean "missing", not "granted": they start true and are cleared when the manifest
    // lists the permission.
    boolean permissionRecordAudio = true;
    boolean permissionModifyAudioSettings = true;
    // A null array means the app requests no permissions, so both stay missing and the error is
    // reported.
    if (permissions != null) {
      for (String permission : permissions) {
        if (permission.equals("android.permission.RECORD_AUDIO")) {
          permissionRecordAudio = false;
        } else if (permission.equals("android.permission.MODIFY_AUDIO_SETTINGS")) {
          permissionModifyAudioSettings = false;
        }
      }
    }
    if (permissionRecordAudio || permissionModifyAudioSettings) {
      String errorMessage = "AndroidManifest.xml must have android.permission.RECORD_AUDIO & android.permission.MODIFY_AUDIO_SETTINGS to use this method.";
      reportError(method, errorMessage, completionListener);
    }
    // True if either permission is absent. For example, listing only RECORD_AUDIO still returns
    // true.
    return permissionRecordAudio || permissionModifyAudioSettings;
  }

  // Returns true (and reports the error) when a required audio permission has not been granted.
  private static boolean checkRuntimePermissions(String method, CompletionListener completionListener) {
    Context context = ContextHolder.getContext();
    // Checked against this process's own pid and uid. Both permissions must be granted for the
    // engine to start.
    boolean permissionRecordAudio = context.checkPermission(Manifest.permission.RECORD_AUDIO, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    boolean permissionModifyAudioSettings = context.checkPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    if (!permissionRecordAudio || !permissionModifyAudioSettings) {
      String errorMessage = "Before call startEngine you must grant permission Manifest.permission.RECORD_AUDIO";
      reportError(method, errorMessage, completionListener);
      return true;
    }
    return false;
  }

  /**
   Initialize needed settings for the SDK. Must be called before startEngine(). Exceptions are logged, not thrown.

   @param application the application context to use.
   */
  @Keep
  public static void start(Application application) {
    // Only Exception is caught. An UnsatisfiedLinkError from loading the libraries is an Error, so
    // it still reaches the caller.
    try {
      loadNativeLibraries();
      startInternal(application);
    } catch (Exception e) {
      Log.e("[SyravanSDK]", "An exception occurred in the call to start.");
      Log.e("[SyravanSDK]", "Exception class: " + e.getClass().getName());
      String message = e.getMessage();
      if (message != null) {
        Log.e("[SyravanSDK]", "Exception message: " + message);
      }
      e.printStackTrace();
    }
  }

  @Keep
  public static void startEngine(CompletionListener completionListener) {
    // Every public entry point loads the libraries first. A native method called before its
    // library is loaded throws UnsatisfiedLinkError.
    loadNativeLibraries();
    // The init check must come first, because the two permission checks read the context and would
    // fail on a null one. At most one error is reported before returning, and the native start is
    // skipped.
    if (checkEngineInitialized("startEngine()", completionListener)) {
      return;
    }
    // Manifest entries are checked before runtime grants. If a permission is not declared, the
    // runtime check would also fail, with a less specific message.
    if (checkManifestPermissions("startEngine()", completionListener)) {
      return;
    }
    if (checkRuntimePermissions("startEngine()", completionListener)) {
      return;
    }
    startEngineInternal(completionListener);
  }

  @Keep
  public static void stopEngine(final CompletionListener completionListener) {
    loadNativeLibraries();
    stopEngineInternal(completionListener);
  }

  @Keep
  public static void setSpeakerEnabled(boolean enabled) {
    loadNativeLibraries();
    setSpeakerEnabledInternal(enabled);
  }

  /**
   Process a sound buffer and change the voice.

   @param voiceId     the voice to apply.
   @param inputBuffer the sound to convert.
   */
  @Keep
  public static void processBuffer(final String voiceId, short inputBuffer[]) {
    loadNativeLibraries();
    processBufferInternal(voiceId, inputBuffer);
  }

  /**
   Process the left and right sound buffer and change the voice.

   @param voiceId          the voice to apply.
   @param inputLeftBuffer  the left sound to convert.
   @param inputRightBuffer the right sound to convert.
   */
  @Keep
  public static void processStereoBuffer(String voiceId, short inputLeftBuffer[], short inputRightBuffer[]) {
    loadNativeLibraries();
    processStereoBufferInternal(voiceId, inputLeftBuffer, inputRightBuffer);
  }

  /**
   Start an audio recording.
   */
  @Keep
  public static void startRecording() {
    loadNativeLibraries();
    startRecordingInternal();
  }

  /**
   Stop the current audio recording. The recording can be saved by calling saveRecording().
   */
  @Keep
  public static void stopRecording() {
    loadNativeLibraries();
    stopRecordingInternal();
  }

  /**
   Clear/dismiss the current audio recording.
   */
  @Keep
  public static void clearRecording() {
    loadNativeLibraries();
    clearRecordingInternal();
  }

  /**
   Save the last audio recording. Results will be returned through callback.

   @param fd                 the output Uri.
   @param completionListener the completion listener to notify when finished.
   */
  @Keep
  public static void saveRecording(Uri fd, CompletionListener completionListener) {
    loadNativeLibraries();
    saveRecordingInternal(fd, completionListener);
  }

  /**
   Change the currently active voice. Results will be returned through callback.

   @param voiceId            the new voice to apply.
   @param completionListener the completion listener to notify when finished.
   */
  @Keep
  public static void loadVoice(String voiceId, CompletionListener completionListener) {
    loadNativeLibraries();
    loadVoiceInternal(voiceId, completionListener);
  }

  @Keep
  public static String[] getPresetsNames() {
    loadNativeLibraries();
    return getPresetsNamesInternal();
  }

  /**
   Convert an audio file to a new voice, using medium quality.

   @param audioFile      the input audio file.
   @param outputFileName the output file name.
   @param listener       the completion listener to notify the conversion result.
   */
  @Keep
  public static void convertAudio(Uri audioFile, String outputFileName, ConvertListener listener) {
    // Same as the four-argument form with MEDIUM_QUALITY.
    convertAudio(audioFile, outputFileName, listener, SoundQuality.MEDIUM_QUALITY);
  }

  /**
   Convert an audio file to a new voice.

   @param audioFile      the input audio file.
   @param outputFileName the output file name.
   @param listener       the completion listener to notify the conversion result.
   @param soundQuality   the output sound quality.
   */
  @Keep
  public static void convertAudio(Uri audioFile, String outputFileName, ConvertListener listener, SoundQuality soundQuality) {
    loadNativeLibraries();
    convertAudioInternal(audioFile, outputFileName, listener, soundQuality);
  }

  /**
   Convert a video file audio track to a new voice, using medium quality.

   @param videoFile the input video file.
   @param audio     the output name for the modified video.
   @param listener  the completion listener to notify the conversion result.
   */
  @Keep
  public static void convertVideo(Uri videoFile, String audio, ConvertListener listener) {
    // Same as the four-argument form with MEDIUM_QUALITY.
    convertVideo(videoFile, audio, listener, SoundQuality.MEDIUM_QUALITY);
  }

  /**
   Convert a video file audio track to a new voice.

   @param videoFile    the input video file.
   @param audio        the output name for the modified video.
   @param listener     the completion listener to notify the conversion result.
   @param soundQuality the output sound quality.
   */
  @Keep
  public static void convertVideo(Uri videoFile, String audio, ConvertListener listener, SoundQuality soundQuality) {
    loadNativeLibraries();
    convertVideoInternal(videoFile, audio, listener, soundQuality);
  }

  /**
   Cancel an ongoing audio/video file conversion.
   */
  @Keep
  public static void cancelAudioOrVideoFileConversion() {
    loadNativeLibraries();
    cancelAudioOrVideoFileConversionInternal();
  }

  @Keep
  public static void setBackgroundSoundsEnabled(boolean enabled) {
    loadNativeLibraries();
    setBackgroundSoundsEnabledInternal(enabled);
  }

  private static native void startInternal(Application application);

  @Keep
  private static native void enableDebugModeInternal();

  private static native void startEngineInternal(CompletionListener completionListener);

  private static native void stopEngineInternal(CompletionListener completionListener);

  private static native void setSpeakerEnabledInternal(boolean enabled);

  private static native void processBufferInternal(final String voiceId, short inputBuffer[]);

  private static native void processStereoBufferInternal(String voiceId, short inputLeftBuffer[], short inputRightBuffer[]);

  private static native void startRecordingInternal();

  private static native void stopRecordingInternal();

  private static native void clearRecordingInternal();

  private static native void saveRecordingInternal(Uri fd, CompletionListener completionListener);

  private static native void loadVoiceInternal(String voiceId, CompletionListener completionListener);

  public static native String[] getPresetsNamesInternal();

  private static native void convertAudioInternal(Uri audioFile, String outputFileName, ConvertListener listener, SoundQuality soundQuality);

  private static native void convertVideoInternal(Uri videoFile, String audio, ConvertListener listener, SoundQuality soundQuality);

  private static native void cancelAudioOrVideoFileConversionInternal();

  private static native void setBackgroundSoundsEnabledInternal(boolean enabled);

  /**
   * Called only from HeadsetStateReceiver, which always passes 0 as the first argument.
   */
  private static native void setHeadSetState(int voiceId, boolean plugged);

}
