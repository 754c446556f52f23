/*
 * Robolectric test that sends second counts to TimeAgoFormatter.getTimeAgo and checks the text for
 * each range. Together the cases mark the boundaries between the ranges: 4 versus 5 seconds, 6
 * versus 7 days, 30 versus 31 days, and 366 days for a year.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeAgoFormatterTest {

  private static final long MINUTE = 60;
  private static final long HOUR = 60 * MINUTE;
  private static final long DAY = 24 * HOUR;

  @Test
  public void eachRangeHasItsText() {
    Context context = RuntimeEnvironment.getApplication();
    // Each pair holds elapsed seconds as a string and the expected text. Long.parseLong in the
    // loop turns the first value back into a number.
    String[][] cases = {
            {"4", "Just now"},
            {"5", "5 seconds ago"},
            {"" + MINUTE, "A minute ago"},
            {"" + (2 * MINUTE), "2 minutes ago"},
            {"" + HOUR, "An hour ago"},
            {"" + (5 * HOUR + 59 * MINUTE), "5 hours ago"},
            {"" + DAY, "Yesterday"},
            {"" + (6 * DAY), "6 days ago"},
            {"" + (7 * DAY), "Last week"},
            {"" + (30 * DAY), "4 weeks ago"},
            {"" + (31 * DAY), "Last month"},
            {"" + (90 * DAY), "3 months ago"},
            {"" + (366 * DAY), "Last year"},
            {"" + (3 * 366 * DAY), "3 years ago"},
    };
    for (String[] c : cases) {
      assertEquals(c[1], TimeAgoFormatter.getTimeAgo(context, Long.parseLong(c[0])));
    }
  }
}
