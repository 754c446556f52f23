/*
 * Returns the default display's size as {width, height} ordered by orientation: the shorter side
 * first in portrait, the longer side first in landscape, and null for any other orientation value.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Display;

public class ScreenUtils {

  public static int[] getSortedScreenSize(Activity activity) {
    Display display = activity.getWindowManager().getDefaultDisplay();
    int width = display.getWidth(); // deprecated
    int height = display.getHeight(); // deprecated

    int orientation = activity.getResources().getConfiguration().orientation;
    // A raw size of 1920 by 1080 gives {1080, 1920} in portrait and {1920, 1080} in landscape,
    // whichever way round the display reports it.
    if (orientation == Configuration.ORIENTATION_PORTRAIT) { // vertical
      int useHeight = width > height ? width : height;
      int useWidth = width < height ? width : height;
      return new int[]{useWidth, useHeight};
    } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // horizontal
      int useHeight = width < height ? width : height;
      int useWidth = width > height ? width : height;
      return new int[]{useWidth, useHeight};
    }
    return null;
  }
}
