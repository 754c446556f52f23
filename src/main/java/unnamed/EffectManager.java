/*
 * Process-wide holder of the current effect list. It can mark every effect as not playing, and on
 * release it tears down itself and the SoundManager.
 */
package unnamed;

import java.util.ArrayList;

public class EffectManager {

  public static final String TAG = "EffectManager";

  private static EffectManager inst;
  private ArrayList<EffectObject> effects;

  private EffectManager() {
  }

  public static EffectManager getInstance() {
    return inst != null ? inst : (inst = new EffectManager());
  }
  
  public void setEffects(ArrayList<EffectObject> effects){
    this.effects = effects;
  }

  public void release() {
    if (effects != null) {
      effects.clear();
      effects = null;
    }
    try {
      // Errors from the sound release are printed rather than thrown, so inst is still cleared and
      // the next getInstance builds a fresh manager.
      SoundManager.getInstance().release();
    } catch (Exception e) {
      e.printStackTrace();
    }

    inst = null;

  }
  public void stopAllEffects(){
    if(effects == null || effects.size() <= 0){
      return;
    }
    for(EffectObject effect: effects){
      effect.setPlaying(false);
    }
  }
}
