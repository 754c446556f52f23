/*
 * Reads string values from the app's private "ypy_prefs" shared preferences file.
 */
package unnamed;

import android.content.Context;

public class PreferenceUtils {

  public static final String TAG = "PreferenceUtils";

  public static String getStringPreference(Context context, String key, String defValue) {
    return context.getSharedPreferences("ypy_prefs", Context.MODE_PRIVATE).getString(key, defValue);
  }


  public static int getAccentColor(Context context) {
    // The colour is stored as a decimal string. A missing key yields 0, and a non-numeric value
    // throws NumberFormatException.
    return Integer.parseInt(getStringPreference(context, "color_accent", "0"));
  }
}
