/*
 * Stand-in for the voice engine SDK's native library "voicemodsdk" (JNI), which can't be had.
 * A plain voice engine: a few voices, each a simple transform of 16-bit samples that keeps the
 * length. There is no microphone or speaker here: a recording reads the 16-bit PCM WAV file named
 * by the Java system property "syravan.mic", and saved recordings and conversions are WAV files.
 * Listeners are called on the calling thread.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef void (*voice_fn)(int16_t *samples, size_t count);

static int16_t clamp16(long v) {
  return v > 32767 ? 32767 : (v < -32768 ? -32768 : (int16_t) v);
}

/* Resamples by factor and keeps the length: higher factors read ahead and wrap around. */
static void resample(int16_t *samples, size_t count, double factor) {
  int16_t *copy = malloc(count * sizeof(int16_t));
  if (copy == NULL) {
    return;
  }
  memcpy(copy, samples, count * sizeof(int16_t));
  for (size_t i = 0; i < count; i++) {
    double pos = i * factor;
    size_t a = (size_t) pos % count;
    size_t b = (a + 1) % count;
    double frac = pos - (double) (size_t) pos;
    samples[i] = clamp16((long) (copy[a] * (1 - frac) + copy[b] * frac));
  }
  free(copy);
}

static void voice_chipmunk(int16_t *samples, size_t count) {
  resample(samples, count, 1.5);
}

static void voice_giant(int16_t *samples, size_t count) {
  resample(samples, count, 0.7);
}

/* Square-wave ring modulation at 50 Hz for 44.1 kHz input. */
static void voice_robot(int16_t *samples, size_t count) {
  for (size_t i = 0; i < count; i++) {
    if ((i / 441) % 2 == 1) {
      samples[i] = clamp16(-(long) samples[i]);
    }
  }
}

/* Adds a copy of the sound delayed by 4410 samples at half volume. */
static void voice_echo(int16_t *samples, size_t count) {
  const size_t delay = 4410;
  for (size_t i = count; i-- > delay;) {
    samples[i] = clamp16(samples[i] + samples[i - delay] / 2);
  }
}

static void voice_reverse(int16_t *samples, size_t count) {
  for (size_t i = 0, j = count; i + 1 < j; i++) {
    j--;
    int16_t t = samples[i];
    samples[i] = samples[j];
    samples[j] = t;
  }
}

static const char *voice_names[] = {"Chipmunk", "Giant", "Robot", "Echo", "Reverse"};
static const voice_fn voice_fns[] = {voice_chipmunk, voice_giant, voice_robot, voice_echo, voice_reverse};
#define VOICE_COUNT ((int) (sizeof(voice_names) / sizeof(voice_names[0])))

static int current_voice = -1;
static volatile int converting;
static volatile int cancel_requested;

static int16_t *recording;
static size_t recording_count;
static int recording_rate = 44100;

static int find_voice(JNIEnv *env, jstring name) {
  if (name == NULL) {
    return -1;
  }
  const char *utf = (*env)->GetStringUTFChars(env, name, NULL);
  int found = -1;
  for (int i = 0; i < VOICE_COUNT; i++) {
    if (strcmp(utf, voice_names[i]) == 0) {
      found = i;
    }
  }
  (*env)->ReleaseStringUTFChars(env, name, utf);
  return found;
}

static void apply_voice(int voice, int16_t *samples, size_t count) {
  if (voice >= 0 && count > 0) {
    voice_fns[voice](samples, count);
  }
}

static void complete(JNIEnv *env, jobject listener, const char *error) {
  if (listener == NULL) {
    return;
  }
  jclass cls = (*env)->GetObjectClass(env, listener);
  jmethodID onCompleted = (*env)->GetMethodID(env, cls, "onCompleted", "(Ljava/lang/String;)V");
  jstring message = error != NULL ? (*env)->NewStringUTF(env, error) : NULL;
  (*env)->CallVoidMethod(env, listener, onCompleted, message);
}

static void convert_complete(JNIEnv *env, jobject listener, const char *error, const char *path) {
  if (listener == NULL) {
    return;
  }
  jobject uri = NULL;
  if (path != NULL) {
    jclass fileClass = (*env)->FindClass(env, "java/io/File");
    jobject file = (*env)->NewObject(env, fileClass,
        (*env)->GetMethodID(env, fileClass, "<init>", "(Ljava/lang/String;)V"), (*env)->NewStringUTF(env, path));
    jclass uriClass = (*env)->FindClass(env, "android/net/Uri");
    uri = (*env)->CallStaticObjectMethod(env, uriClass,
        (*env)->GetStaticMethodID(env, uriClass, "fromFile", "(Ljava/io/File;)Landroid/net/Uri;"), file);
  }
  jclass cls = (*env)->GetObjectClass(env, listener);
  jmethodID onCompleted = (*env)->GetMethodID(env, cls, "onCompleted", "(Ljava/lang/String;Landroid/net/Uri;)V");
  jstring message = error != NULL ? (*env)->NewStringUTF(env, error) : NULL;
  (*env)->CallVoidMethod(env, listener, onCompleted, message, uri);
}

/* The Uri's path as a malloc'd C string, or NULL. */
static char *uri_path(JNIEnv *env, jobject uri) {
  if (uri == NULL) {
    return NULL;
  }
  jclass cls = (*env)->GetObjectClass(env, uri);
  jstring path = (*env)->CallObjectMethod(env, uri, (*env)->GetMethodID(env, cls, "getPath", "()Ljava/lang/String;"));
  if (path == NULL) {
    return NULL;
  }
  const char *utf = (*env)->GetStringUTFChars(env, path, NULL);
  char *copy = strdup(utf);
  (*env)->ReleaseStringUTFChars(env, path, utf);
  return copy;
}

static uint32_t le32(const unsigned char *p) {
  return p[0] | (p[1] << 8) | (p[2] << 16) | ((uint32_t) p[3] << 24);
}

static uint16_t le16(const unsigned char *p) {
  return p[0] | (p[1] << 8);
}

/* Reads a 16-bit PCM WAV file; returns the interleaved samples (malloc'd) or NULL. */
static int16_t *read_wav(const char *path, size_t *count, int *rate, int *channels) {
  FILE *f = fopen(path, "rb");
  if (f == NULL) {
    return NULL;
  }
  unsigned char header[12], chunk[8], fmt[16];
  int16_t *samples = NULL;
  int have_fmt = 0;
  if (fread(header, 1, 12, f) != 12 || memcmp(header, "RIFF", 4) != 0 || memcmp(header + 8, "WAVE", 4) != 0) {
    fclose(f);
    return NULL;
  }
  while (fread(chunk, 1, 8, f) == 8) {
    uint32_t size = le32(chunk + 4);
    if (memcmp(chunk, "fmt ", 4) == 0 && size >= 16) {
      if (fread(fmt, 1, 16, f) != 16) {
        break;
      }
      fseek(f, size - 16 + (size & 1), SEEK_CUR);
      if (le16(fmt) != 1 || le16(fmt + 14) != 16) {
        break;
      }
      *channels = le16(fmt + 2);
      *rate = (int) le32(fmt + 4);
      have_fmt = 1;
    } else if (memcmp(chunk, "data", 4) == 0 && have_fmt) {
      *count = size / 2;
      samples = malloc(*count * 2 + 2);
      if (samples != NULL) {
        *count = fread(samples, 2, *count, f);
      }
      break;
    } else {
      fseek(f, size + (size & 1), SEEK_CUR);
    }
  }
  fclose(f);
  return samples;
}

static void put32(unsigned char *p, uint32_t v) {
  p[0] = v;
  p[1] = v >> 8;
  p[2] = v >> 16;
  p[3] = v >> 24;
}

/* Writes interleaved 16-bit samples as a PCM WAV file; returns 0 on success. */
static int write_wav(const char *path, const int16_t *samples, size_t count, int rate, int channels) {
  FILE *f = fopen(path, "wb");
  if (f == NULL) {
    return -1;
  }
  unsigned char h[44];
  memcpy(h, "RIFF", 4);
  put32(h + 4, (uint32_t) (36 + count * 2));
  memcpy(h + 8, "WAVEfmt ", 8);
  put32(h + 16, 16);
  h[20] = 1;
  h[21] = 0;
  h[22] = channels;
  h[23] = 0;
  put32(h + 24, rate);
  put32(h + 28, rate * channels * 2);
  h[32] = channels * 2;
  h[33] = 0;
  h[34] = 16;
  h[35] = 0;
  memcpy(h + 36, "data", 4);
  put32(h + 40, (uint32_t) (count * 2));
  int ok = fwrite(h, 1, 44, f) == 44 && fwrite(samples, 2, count, f) == count;
  return (fclose(f) == 0 && ok) ? 0 : -1;
}

#define SDK(name) Java_net_syravan_android_voicemodsdk_SyravanSDK_##name

JNIEXPORT void JNICALL SDK(startInternal)(JNIEnv *env, jclass sdk, jobject application) {
  jclass holder = (*env)->FindClass(env, "net/syravan/android/voicemodsdk/convert/ContextHolder");
  (*env)->CallStaticVoidMethod(env, holder,
      (*env)->GetStaticMethodID(env, holder, "setContext", "(Landroid/content/Context;)V"), application);
  jclass receiverClass = (*env)->FindClass(env, "net/syravan/android/voicemodsdk/SyravanSDK$HeadsetStateReceiver");
  jobject receiver = (*env)->NewObject(env, receiverClass, (*env)->GetMethodID(env, receiverClass, "<init>", "()V"));
  jclass filterClass = (*env)->FindClass(env, "android/content/IntentFilter");
  jobject filter = (*env)->NewObject(env, filterClass,
      (*env)->GetMethodID(env, filterClass, "<init>", "(Ljava/lang/String;)V"),
      (*env)->NewStringUTF(env, "android.intent.action.HEADSET_PLUG"));
  jclass contextClass = (*env)->FindClass(env, "android/content/Context");
  (*env)->CallObjectMethod(env, application, (*env)->GetMethodID(env, contextClass, "registerReceiver",
      "(Landroid/content/BroadcastReceiver;Landroid/content/IntentFilter;)Landroid/content/Intent;"), receiver, filter);
}

/* There is no headset, speaker, background sound or debug output here: these change nothing. */
JNIEXPORT void JNICALL SDK(setHeadSetState)(JNIEnv *env, jclass sdk, jint voiceId, jboolean plugged) {
}

JNIEXPORT void JNICALL SDK(enableDebugModeInternal)(JNIEnv *env, jclass sdk) {
}

JNIEXPORT void JNICALL SDK(setSpeakerEnabledInternal)(JNIEnv *env, jclass sdk, jboolean enabled) {
}

JNIEXPORT void JNICALL SDK(setBackgroundSoundsEnabledInternal)(JNIEnv *env, jclass sdk, jboolean enabled) {
}

/* The engine holds no device: starting and stopping it only report success. */
JNIEXPORT void JNICALL SDK(startEngineInternal)(JNIEnv *env, jclass sdk, jobject listener) {
  complete(env, listener, NULL);
}

JNIEXPORT void JNICALL SDK(stopEngineInternal)(JNIEnv *env, jclass sdk, jobject listener) {
  complete(env, listener, NULL);
}

static void process_array(JNIEnv *env, int voice, jshortArray buffer) {
  if (buffer == NULL || voice < 0) {
    return;
  }
  jsize count = (*env)->GetArrayLength(env, buffer);
  jshort *samples = (*env)->GetShortArrayElements(env, buffer, NULL);
  apply_voice(voice, samples, count);
  (*env)->ReleaseShortArrayElements(env, buffer, samples, 0);
}

JNIEXPORT void JNICALL SDK(processBufferInternal)(JNIEnv *env, jclass sdk, jstring voiceId, jshortArray buffer) {
  process_array(env, find_voice(env, voiceId), buffer);
}

JNIEXPORT void JNICALL SDK(processStereoBufferInternal)(JNIEnv *env, jclass sdk, jstring voiceId, jshortArray left, jshortArray right) {
  int voice = find_voice(env, voiceId);
  process_array(env, voice, left);
  process_array(env, voice, right);
}

JNIEXPORT jobjectArray JNICALL SDK(getPresetsNamesInternal)(JNIEnv *env, jclass sdk) {
  jobjectArray names = (*env)->NewObjectArray(env, VOICE_COUNT, (*env)->FindClass(env, "java/lang/String"), NULL);
  for (int i = 0; i < VOICE_COUNT; i++) {
    (*env)->SetObjectArrayElement(env, names, i, (*env)->NewStringUTF(env, voice_names[i]));
  }
  return names;
}

JNIEXPORT void JNICALL SDK(loadVoiceInternal)(JNIEnv *env, jclass sdk, jstring voiceId, jobject listener) {
  int voice = find_voice(env, voiceId);
  if (voice < 0) {
    complete(env, listener, "Unknown voice.");
    return;
  }
  current_voice = voice;
  complete(env, listener, NULL);
}

/* Mixes interleaved samples down to one channel, in place. */
static void to_mono(int16_t *samples, size_t *count, int channels) {
  if (channels <= 1) {
    return;
  }
  size_t frames = *count / channels;
  for (size_t i = 0; i < frames; i++) {
    long sum = 0;
    for (int c = 0; c < channels; c++) {
      sum += samples[i * channels + c];
    }
    samples[i] = (int16_t) (sum / channels);
  }
  *count = frames;
}

static void drop_recording(void) {
  free(recording);
  recording = NULL;
  recording_count = 0;
}

/* The microphone: the WAV file named by the system property "syravan.mic", read whole here. */
JNIEXPORT void JNICALL SDK(startRecordingInternal)(JNIEnv *env, jclass sdk) {
  drop_recording();
  jclass system = (*env)->FindClass(env, "java/lang/System");
  jstring mic = (*env)->CallStaticObjectMethod(env, system,
      (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;"),
      (*env)->NewStringUTF(env, "syravan.mic"));
  if (mic == NULL) {
    return;
  }
  const char *path = (*env)->GetStringUTFChars(env, mic, NULL);
  int channels = 1;
  recording = read_wav(path, &recording_count, &recording_rate, &channels);
  (*env)->ReleaseStringUTFChars(env, mic, path);
  if (recording == NULL) {
    recording_count = 0;
    return;
  }
  to_mono(recording, &recording_count, channels);
}

/* The whole input was taken when the recording started: nothing is left to stop. */
JNIEXPORT void JNICALL SDK(stopRecordingInternal)(JNIEnv *env, jclass sdk) {
}

JNIEXPORT void JNICALL SDK(clearRecordingInternal)(JNIEnv *env, jclass sdk) {
  drop_recording();
}

JNIEXPORT void JNICALL SDK(saveRecordingInternal)(JNIEnv *env, jclass sdk, jobject uri, jobject listener) {
  if (recording_count == 0) {
    complete(env, listener, "Nothing recorded.");
    return;
  }
  char *path = uri_path(env, uri);
  int16_t *samples = malloc(recording_count * sizeof(int16_t));
  const char *error = NULL;
  if (path == NULL || samples == NULL) {
    error = "Cannot save the recording.";
  } else {
    memcpy(samples, recording, recording_count * sizeof(int16_t));
    apply_voice(current_voice, samples, recording_count);
    if (write_wav(path, samples, recording_count, recording_rate, 1) != 0) {
      remove(path);
      error = "Cannot write the recording.";
    }
  }
  free(samples);
  free(path);
  complete(env, listener, error);
}

/* Applies the current voice to each channel of interleaved samples; 0 unless cancelled. */
static int convert_channels(int16_t *samples, size_t count, int channels) {
  size_t frames = count / channels;
  int16_t *channel = malloc(frames * sizeof(int16_t) + 2);
  if (channel == NULL) {
    return -1;
  }
  for (int c = 0; c < channels && !cancel_requested; c++) {
    for (size_t i = 0; i < frames; i++) {
      channel[i] = samples[i * channels + c];
    }
    apply_voice(current_voice, channel, frames);
    for (size_t i = 0; i < frames; i++) {
      samples[i * channels + c] = channel[i];
    }
  }
  free(channel);
  return cancel_requested ? -1 : 0;
}

JNIEXPORT void JNICALL SDK(convertAudioInternal)(JNIEnv *env, jclass sdk, jobject input, jstring outputFileName,
    jobject listener, jobject soundQuality) {
  char *path = uri_path(env, input);
  size_t count = 0;
  int rate = 44100, channels = 1;
  int16_t *samples = path != NULL ? read_wav(path, &count, &rate, &channels) : NULL;
  free(path);
  if (samples == NULL || channels < 1) {
    free(samples);
    convert_complete(env, listener, "Cannot read the audio file.", NULL);
    return;
  }
  cancel_requested = 0;
  converting = 1;
  const char *output = (*env)->GetStringUTFChars(env, outputFileName, NULL);
  const char *error = NULL;
  if (convert_channels(samples, count, channels) != 0) {
    error = "Conversion cancelled.";
  } else if (write_wav(output, samples, count, rate, channels) != 0) {
    remove(output);
    error = "Cannot write the converted file.";
  }
  converting = 0;
  free(samples);
  convert_complete(env, listener, error, error == NULL ? output : NULL);
  (*env)->ReleaseStringUTFChars(env, outputFileName, output);
}

JNIEXPORT void JNICALL SDK(convertVideoInternal)(JNIEnv *env, jclass sdk, jobject input, jstring audio,
    jobject listener, jobject soundQuality) {
  convert_complete(env, listener, "Video conversion is not supported by this engine.", NULL);
}

JNIEXPORT void JNICALL SDK(cancelAudioOrVideoFileConversionInternal)(JNIEnv *env, jclass sdk) {
  if (converting) {
    cancel_requested = 1;
  }
}
