/*
 * Builds list rows for recorded songs. Each row shows the name, a relative age, and play and share
 * buttons whose clicks go to an optional listener. Rows come from getSecondaryView, which
 * BaseItemAdapter uses while its layout flag is false. Ages are measured against the time the
 * adapter was created.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.appo_labo.voice_changer.R;

import java.util.ArrayList;
import java.util.Date;

public class EffectGalleryAdapter extends BaseItemAdapter {

  private static final String TAG = "EffectGalleryAdapter";
  private Typeface typeface;
  private EffectActionListener listener;
  private Date now;

  public EffectGalleryAdapter(Activity context, ArrayList< ? extends Object> items,
          Typeface typeface) {
    super(context, items);
    this.typeface = typeface;
    // This time is captured once, so every row's age is relative to adapter creation, not to when
    // the row is drawn; a new adapter is needed to refresh the ages.
    now = new Date();
  }

  @Override
  public View getPrimaryView(int position, View convertView, ViewGroup parent) {
    return null;
  }

  public void setListener(EffectActionListener listener) {
    this.listener = listener;
  }

  private static class ViewHolder {
    public TextView timeText;
    public TextView nameText;
    public Button playButton;
    public Button shareButton;
  };

  public interface EffectActionListener {
    void onPlay(SongObject song);
    void onShare(SongObject song);
  }

  @Override
  public View getSecondaryView(int position, View convertView, ViewGroup parent) {
    final ViewHolder holder;
    // A recycled row reuses the holder stored in its tag; the four views are still looked up on
    // every bind below.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = ((LayoutInflater)context
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
              R.layout.item_gallery, null);

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder)convertView.getTag();
    }
    // Items must be SongObject instances; anything else fails here with a ClassCastException.
    final SongObject song = (SongObject)items.get(position);
    // retrieve the views
    holder.nameText = convertView.findViewById(R.id.tv_name_effect);
    holder.timeText = convertView.findViewById(R.id.tv_time);
    holder.playButton = convertView.findViewById(R.id.btn_play);
    holder.shareButton = convertView.findViewById(R.id.btn_share);

    holder.timeText.setTypeface(typeface);
    holder.nameText.setTypeface(typeface);
    
    //set text
    holder.nameText.setText(song.getName());
    holder.playButton.setBackgroundResource(song.isPlaying() ? R.drawable.pause : R.drawable.play);
    
    Date date = song.getDate();
    if(date != null){
      holder.timeText.setVisibility(View.VISIBLE);
      // Elapsed time in whole seconds. For example, a song dated 90 000 ms before now gives 90,
      // which TimeAgoFormatter turns into its a-minute-ago string.
      long elapsedTime = (now.getTime() - date.getTime()) / 1000;
      holder.timeText.setText(TimeAgoFormatter.getTimeAgo(context, elapsedTime));
    }
    else{
      holder.timeText.setVisibility(View.GONE);
    }
    
    // Listeners are replaced on every bind so that a recycled button acts on the song now shown;
    // with a null listener the click does nothing.
    holder.playButton.setOnClickListener(new View.OnClickListener(){

      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onPlay(song);
        }
      }
      
    });
    
    holder.shareButton.setOnClickListener(new View.OnClickListener(){

      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onShare(song);
        }
      }
      
    });
    return convertView;
  }
}
