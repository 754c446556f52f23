/*
 * Robolectric tests of the RecyclerView, preference and theme helpers. A small builder makes a
 * laid-out list whose row count decides whether its content fits. The tests check when
 * RecyclerViewUtils.isAtBottom is true and that it throws for an unsupported layout manager. They
 * also check how the accent colour is read from stored preferences and how ThemeUtils.scaleAlpha
 * changes a colour's alpha.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.cyvevex.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Each row is 30 px tall in a 100 px tall list, so three rows (90 px) fit, while four rows (120
   * px) run past the bottom edge.
   */
  private RecyclerView list(final int items, RecyclerView.LayoutManager manager) {
    RecyclerView list = new RecyclerView(context);
    list.setLayoutManager(manager);
    list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View row = new View(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(100, 30));
        return new RecyclerView.ViewHolder(row) {
        };
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      }

      @Override
      public int getItemCount() {
        return items;
      }
    });
    // Measuring and laying out before returning makes the layout manager place its children, so
    // isAtBottom has rows to inspect.
    list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 100, 100);
    return list;
  }

  @Test
  public void recyclerViewIsAtBottomWhenContentExtendsBeyondTheView() {
    // The expected results are true for 10 and 4 rows and false for 3 and 0, so isAtBottom holds
    // only when the content is taller than the view.
    assertTrue(RecyclerViewUtils.isAtBottom(list(10, new LinearLayoutManager(context))));
    assertTrue(RecyclerViewUtils.isAtBottom(list(4, new LinearLayoutManager(context))));
    assertFalse(RecyclerViewUtils.isAtBottom(list(3, new LinearLayoutManager(context))));
    assertFalse(RecyclerViewUtils.isAtBottom(list(0, new LinearLayoutManager(context))));
    try {
      // A staggered grid manager is expected to raise MaterialDialog.NotImplementedException, so
      // fail() runs only if no exception is thrown.
      RecyclerViewUtils.isAtBottom(list(1, new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)));
      fail();
    } catch (MaterialDialog.NotImplementedException expected) {
    }
  }

  @Test
  public void accentColorAndThemeColors() {
    // Zero is expected when no accent colour has been stored yet.
    assertEquals(0, PreferenceUtils.getAccentColor(context));
    // The colour is stored as a decimal string; -65536 is 0xFFFF0000 as a signed int. commit()
    // writes it before the read below.
    context.getSharedPreferences("ypy_prefs", Context.MODE_PRIVATE).edit().putString("color_accent", "-65536").commit();
    assertEquals(0xFFFF0000, PreferenceUtils.getAccentColor(context));
    // A factor of 0.5 halves the alpha byte from 0x80 to 0x40 and leaves the RGB bytes unchanged.
    assertEquals(0x40FF0000, ThemeUtils.scaleAlpha(0x80FF0000, 0.5f));
    assertTrue(ThemeUtils.getThemeColor(context, android.R.attr.colorAccent) != 0);
  }
}
