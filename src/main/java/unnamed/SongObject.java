/*
 * Holds one recorded song's display name, date, file path and a mutable playing flag, which
 * EffectGalleryAdapter reads to pick the play or pause icon.
 */
package unnamed;

import java.util.Date;

public class SongObject {

  private String name;
  private Date date;
  private String path;
  private boolean playing;
  
  /**
   * dateAdded may be null; the gallery adapter then hides the row's time text.
   */
  public SongObject(String songName, Date dateAdded, String path) {
    this.name = songName;
    this.date = dateAdded;
    this.path = path;
  }
  public String getName() {
    return name;
  }
  
  public void setPlaying(boolean playing){
    this.playing = playing;
  }
  
  public Date getDate(){
    return date;
  }
  public String getPath(){
    return path;
  }
  
  public boolean isPlaying(){
    return playing;
  }
  
  @Override
  public String toString() {
    return "SongObject{" +
            "name='" + name + '\'' +
            ", date=" + date +
            ", path='" + path + '\'' +
            ", isPlaying=" + playing +
            '}';
  }
}
