/*
 * Helpers for inspecting a RecyclerView: a type check, and a test of whether its content runs past
 * the visible area, judged from the last visible adapter position.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvevex.materialdialogs.MaterialDialog;

public class RecyclerViewUtils {

  /**
   * Determines whether the RecyclerView's content extends beyond its visible area.
   *
   * @param view Must be a RecyclerView.
   * @return False if nothing is visible or the last item is fully shown; true otherwise.
   */
  public static boolean isAtBottom(final View view) {
    RecyclerView list = (RecyclerView) view;
    RecyclerView.LayoutManager manager = list.getLayoutManager();
    final int count = list.getAdapter().getItemCount();

    int index;
    if (manager instanceof LinearLayoutManager) {
      index = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
    } else if (manager instanceof GridLayoutManager) {
      index = ((GridLayoutManager) manager).findLastVisibleItemPosition();
    } else {
      // Any other layout manager makes the method throw rather than guess.
      throw new MaterialDialog.NotImplementedException("Material Dialogs currently only supports LinearLayoutManager and GridLayoutManager. Please report any new layout managers.");
    }

    if (index == -1)
      return false;
    // With 10 items and index 7, content lies beyond the view, so the result is true. With index
    // 9, the last child's bottom is compared with the height minus the bottom padding: 1210
    // against 1200 − 0 gives true, and 1150 gives false.
    if (index == count - 1) {
      final View child = list.getChildAt(list.getChildCount() - 1);
      if (child.getBottom() > list.getHeight() - list.getPaddingBottom())
        return true;
      return false;
    }
    return true;
  }

  public static boolean isRecyclerView(View v) {
    return v instanceof RecyclerView;
  }
}
