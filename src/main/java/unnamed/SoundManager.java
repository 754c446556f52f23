/*
 * Loads and plays short sounds through one shared SoundPool, keeping a list of entries that map a
 * resource id to the pool's sound id. All state is static, so the singleton, the pool and the list
 * live and die together: release frees the pool and clears the instance, and the next getInstance
 * builds a new pool. A sound must be loaded with loadSound before playSound can play it.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;

public class SoundManager {

  private static final String TAG = "SoundManager";
  private static SoundPool soundPool;
  private static SoundManager instance;
  private static ArrayList<SoundEntry> sounds;
  private static float volume = 1;

  private SoundManager() {
    if (soundPool == null) {
      soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 0);
      sounds = new ArrayList<>();
    }
  }

  public static SoundManager getInstance() {
    return instance != null ? instance : (instance = new SoundManager());
  }

  private SoundEntry findSound(int resId) {
    if (soundPool == null) {
      return null;
    }

    if (sounds == null) {
      return null;
    }

    int length = sounds.size();
    if (length == 0) {
      return null;
    }

    for (int i = 0; i < length; i++) {
      SoundEntry soundEntry = sounds.get(i);
      // Entries with resource id -1 are skipped and never match.
      if (soundEntry.getResId() == -1) {
        continue;
      }
      if (resId == soundEntry.getResId()) {
        return soundEntry;
      }
    }

    return null;
  }

  public void loadSound(Context context, int resId) {
    if (soundPool == null) {
      return;
    }
    if (sounds == null) {
      return;
    }
    SoundEntry soundEntry = findSound(resId);

    // Each resource is loaded at most once per pool; a repeated call for the same id does nothing.
    if (soundEntry == null) {
      int loadId = soundPool.load(context, resId, 1);
      soundEntry = new SoundEntry(resId, loadId);
      sounds.add(soundEntry);
    }
  }

  public void release() {
    if (soundPool != null) {
      DebugLog.log(TAG, "------>DadestroySOund");
      soundPool.release();
      soundPool = null;
    }

    if (sounds != null) {
      DebugLog.log(TAG, "------>DadestroySOundObject=" + sounds.size());
      sounds.clear();
      sounds = null;
    }

    instance = null;
  }

  public void playSound(Context context, int resId) {
    if (soundPool == null) {
      return;
    }
    SoundEntry soundEntry = findSound(resId);

    if (soundEntry != null) {
      // Plays at the shared volume on both channels, with priority 1, no loop and normal rate; an
      // id that was never loaded plays nothing.
      soundPool.play(soundEntry.getSoundId(), volume, volume, 1, 0, 1);
    }
  }
}
