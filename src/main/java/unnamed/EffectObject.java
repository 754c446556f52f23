/*
 * Mutable set of voice-effect parameters identified by id and name. Only the playing flag and the
 * five numeric values have setters, and toString prints every field.
 */
package unnamed;

import java.util.Arrays;

public class EffectObject {

  private String id;
  private String name;
  private boolean playing;
  private float pitch;
  /**
   * No setter in this class fills this array or eqBands, so on a new object both stay null and
   * toString prints them as "null".
   */
  private float[] reverbParams;
  private float[] eqBands;
  private boolean flanger;
  private boolean reverse;
  private boolean echo;
  private float tempo;
  private float format;
  private float pCorrection;
  private float pDrift;
  
  public EffectObject(String id, String name) {
    this.id = id;
    this.name = name;
  }

  public void setTempo(float tempo) {
    this.tempo = tempo;
  }

  /**
   * The playing state is a plain flag; EffectManager.stopAllEffects clears it on every effect.
   */
  public void setPlaying(boolean playing) {
    this.playing = playing;
  }

  public void setFormat(float format) {
    this.format = format;
  }

  public void setPCorrection(float pCorrection) {
    this.pCorrection = pCorrection;
  }

  public void setPDrift(float pDrift) {
    this.pDrift = pDrift;
  }

  public void setPitch(float pitch) {
    this.pitch = pitch;
  }

  @Override
  public String toString() {
    // Several labels differ from the field names (isPlaying, reverb, eq, p_correction), so anyone
    // reading logs should search for these labels.
    return "EffectObject{" +
            "id='" + id + '\'' +
            ", name='" + name + '\'' +
            ", isPlaying=" + playing +
            ", pitch=" + pitch +
            ", reverb=" + Arrays.toString(reverbParams) +
            ", eq=" + Arrays.toString(eqBands) +
            ", isFlanger=" + flanger +
            ", isReverse=" + reverse +
            ", isEcho=" + echo +
            ", tempo=" + tempo +
            ", format=" + format +
            ", p_correction=" + pCorrection +
            ", p_drift=" + pDrift +
            '}';
  }
}
