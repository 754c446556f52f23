/*
 * Turns an elapsed duration in seconds into a localized relative-age phrase through a ladder of
 * thresholds, from just now through seconds, minutes, hours, days, weeks and months to years. The
 * static name tables are built once when the class loads, and getTimeAgo does not read them.
 */
package unnamed;

import android.content.Context;

import com.appo_labo.voice_changer.R;

public class TimeAgoFormatter {

  public static final String TAG = "TimeAgoFormatter";

  public static final String[] DAY_NAMES;
  public static final String[] TWELVE_LABELS;
  public static final String[] MONTH_NAMES;

  static {
    DAY_NAMES = new String[]{
            "Sun",    // 0 Sunday
            "Mon",    // 1 Monday
            "Tue",    // 2 Tuesday
            "Wed",    // 3 Wednesday
            "Thur",   // 4 Thursday
            "Fri",    // 5 Friday
            "Sat"     // 6 Saturday
    };

    TWELVE_LABELS = new String[]{
            "T1",
            "T2",
            "T3",
            "T4",
            "T5",
            "T6",
            "T7",
            "T8",
            "T9",
            "T10",
            "T11",
            "T12"};

    MONTH_NAMES = new String[]{
            "Jan",      // 0 January
            "Feb",      // 1 February
            "Mar",      // 2 March
            "Apr",      // 3 April
            "May",      // 4 May
            "Jun",      // 5 June
            "Jul",      // 6 July
            "Aug",      // 7 August
            "Sep",      // 8 September
            "Oct",      // 9 October
            "Nov",      // 10 November
            "Dec"       // 11 December
    };
  }

  public static String getTimeAgo(Context context, long duration) {
    final long second = 1;
    final long minute = 60 * second;

    // Minutes as a fraction; the bucket counts below truncate this value, so 150 s is 2.5 minutes
    // and prints 2.
    double timeDiffInMinute = duration / (float)minute;

    // Negative durations, such as a date in the future, are also below 5 and read as just now.
    if (duration < 5 * second) {
      return context.getString(R.string.title_just_now);

    } else if (duration < 1 * minute) {
      return String.valueOf(duration) + " " + context.getString(R.string.title_second_ago);

    } else if (duration < 2 * minute) {
      return context.getString(R.string.title_a_minute_ago);

    } else if (timeDiffInMinute < 60) {
      return String.valueOf((int)timeDiffInMinute) + " " + context.getString(R.string.title_minute_ago);

    } else if (timeDiffInMinute < 2 * 60) {
      return context.getString(R.string.title_a_hour_ago);

    } else if (timeDiffInMinute < 24 * 60) {
      // For example, 10 000 s is about 166.7 minutes, which floors to 2 hours.
      return String.valueOf((int)Math.floor(timeDiffInMinute / 60)) + " " + context.getString(R.string.title_hour_ago);

    } else if (timeDiffInMinute < 24 * 60 * 2) {
      return context.getString(R.string.title_yesterday);

    } else if (timeDiffInMinute < 24 * 60 * 7) {
      return String.valueOf((int)Math.floor(timeDiffInMinute / (60 * 24))) + " " + context.getString(R.string.title_day_ago);

    } else if (timeDiffInMinute < 24 * 60 * 14) {
      return context.getString(R.string.title_last_week);

    } else if (timeDiffInMinute < 24 * 60 * 31) {
      // Two to four weeks: 20 days is 28 800 minutes, giving floor(20/7) = 2 weeks.
      return String.valueOf((int)Math.floor(timeDiffInMinute / (60 * 24 * 7))) + " " + context.getString(R.string.title_weeks_ago);

    } else if (timeDiffInMinute < 24 * 60 * 61) {
      return context.getString(R.string.title_last_month);

    } else if (timeDiffInMinute < 24 * 60 * 365.25f) {
      // Months are counted as 30 days, so 100 days gives 3 months.
      return String.valueOf((int)Math.floor(timeDiffInMinute / (60 * 24 * 30))) + " " + context.getString(R.string.title_month_ago);

    } else if (timeDiffInMinute < 24 * 60 * 365.5f * 2) {
      return context.getString(R.string.title_last_year);
    }else if(timeDiffInMinute > 24 * 60 * 365.5f * 2){
      // Years are counted as 365 days, so 1000 days prints 2 years.
      return String.valueOf((int)Math.floor(timeDiffInMinute / (60 * 24 * 365))) + " " + context.getString(R.string.title_year_ago);
    }

    // This is reached only when the minute value equals 24·60·365.5·2 exactly, since both
    // neighbouring comparisons are strict.
    return context.getString(R.string.title_unknown);
  }
}
