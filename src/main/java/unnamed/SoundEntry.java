/*
 * Immutable pair of a resource id and a sound id, both set once in the constructor.
 */
package unnamed;

public class SoundEntry {

  private final int resId;
  private final int soundId;

  public SoundEntry(int resId, int soundId) {
    this.resId = resId;
    this.soundId = soundId;
  }

  public int getResId() {
    return resId;
  }

  public int getSoundId() {
    return soundId;
  }
}
