/*
 * Base list adapter over a shared list of arbitrary objects. It supplies count, item and id
 * lookups and hands row building to one of two abstract view factories, chosen by the
 * alternateLayout flag. The constructor also records the screen size as ordered by ScreenUtils.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseItemAdapter extends BaseAdapter {

  public static final String TAG = "BaseItemAdapter";
  private SparseBooleanArray selectedPositions;
  private int screenWidth;
  private int screenHeight;
  private boolean alternateLayout;
  public Context context;

  public ArrayList< ? extends Object> items;

  public BaseItemAdapter(Activity context, ArrayList< ? extends Object> items) {
    this.context = context;
    this.items = items;
    // The constructor reads items.size(), so the list must be non-null here, even though getCount
    // and getItem tolerate a null items field later.
    this.selectedPositions = new SparseBooleanArray(items.size());

    int[] screenSize = ScreenUtils.getSortedScreenSize(context);
    // A null result (orientation neither portrait nor landscape) leaves both sizes at 0.
    if (screenSize != null) {
      screenWidth = screenSize[0];
      screenHeight = screenSize[1];
    }

  }

  public int getCount() {

    return items != null ? items.size() : 0;
  }

  public Object getItem(final int position) {
    if (items != null && items.size() > 0) {
      int size = items.size();
      if (position >= 0 && position < size) {
        return items.get(position);
      }
    }
    return null;
  }

  public long getItemId(final int position) {
    return position;
  }

  public abstract View getPrimaryView(final int position, final View convertView,
          final ViewGroup parent);

  public abstract View getSecondaryView(final int position, final View convertView,
          final ViewGroup parent);

  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {

    // alternateLayout is false by default, so rows come from getSecondaryView unless the flag is
    // changed.
    if (alternateLayout) {
      return getPrimaryView(position, convertView, parent);
    }

    return getSecondaryView(position, convertView, parent);
  }

}
