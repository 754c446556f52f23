/*
 * One selectable voice, identified by its name, with a playing flag and an icon that every
 * getBitmap call looks up by name in BitmapCache.
 */
package unnamed;

import android.graphics.Bitmap;

import com.cyvevex.voicechanger.bitmap.BitmapCache;

public class VoiceItem{

  private String voiceName;
  private boolean isPlaying;

  public VoiceItem(String voiceName) {
    this.voiceName = voiceName;
  }

  public String getName(){
    return voiceName;
  }
  
  public void setPlaying(boolean isPlaying){
    this.isPlaying = isPlaying;
  }
  
  public Bitmap getBitmap(){
    return BitmapCache.getInstance().get(voiceName);
  }

  public boolean isPlaying() {
    return isPlaying;
  }

  @Override
  public String toString() {
    return "VoiceItem{" +
            "voiceName='" + voiceName + '\'' +
            ", isPlaying=" + isPlaying +
            '}';
  }
}
