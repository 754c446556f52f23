/*
 * List adapter that wraps each given voice name in a VoiceItem and binds it to a voice_item row
 * with a name, an icon, and play and save buttons. Clicks go to an optional VoiceActionListener.
 * The items array is fixed at construction.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.appo_labo.voice_changer.R;

public abstract class VoiceItemAdapter extends BaseAdapter {
  
  public interface VoiceActionListener{
    void onPlay(VoiceItem voice);
    void onSave(VoiceItem voice);
  }
  
  private VoiceItem[] items;
  private Typeface typeface;
  private VoiceActionListener listener;
  
  protected VoiceItemAdapter(String[] voices) {
    // The array length fixes getCount; a null voices array throws here.
    items = new VoiceItem[voices.length];
    for(int i = 0; i<voices.length; i++){
      items[i] = new VoiceItem(voices[i]);
    }
  }
  
  public void setListener(VoiceActionListener listener){
    this.listener = listener;
  }

  @Override
  public int getCount() {
    return items.length;
  }

  @Override
  public Object getItem(int position) {
    // A position outside 0 to count−1 throws ArrayIndexOutOfBoundsException rather than returning
    // null.
    return items[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @SuppressLint("InflateParams")
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if(convertView == null){
      LayoutInflater inflater = (LayoutInflater) parent.
              getContext().
              getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Inflating without a parent ignores the layout's root layout params; the lint warning for
      // that is suppressed above.
      convertView = inflater.inflate(R.layout.voice_item, null);
    }
    final VoiceItem item = items[position];
    TextView name = convertView.findViewById(R.id.voice_name);
    name.setText(item.getName());
    name.setTypeface(typeface);
    ImageView icon = convertView.findViewById(R.id.voice_icon);
    icon.setImageBitmap(item.getBitmap());
    final Button playButton = convertView.findViewById(R.id.btn_play);
    final Button saveButton = convertView.findViewById(R.id.btn_save);
    // Shows the pause drawable while the item is playing, so the icon reflects the state at bind
    // time.
    playButton.setBackgroundResource(item.isPlaying() ? R.drawable.pause : R.drawable.play);
    // Handlers are reassigned on every bind so that a recycled row acts on the item now at this
    // position.
    playButton.setOnClickListener(new View.OnClickListener(){

      @Override
      public void onClick(View v) {
        if(listener != null){
          listener.onPlay(item);
        }
      }
    });
    saveButton.setOnClickListener(new View.OnClickListener(){

      @Override
      public void onClick(View v) {
        if(listener != null){
          listener.onSave(item);
        }
      }
      
    });
    return convertView;
  }

}
