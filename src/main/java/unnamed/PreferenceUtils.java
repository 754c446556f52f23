package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

  public static final String TAG = "PreferenceUtils";

  public static String getStringPreference(Context context, String key, String defValue) {
    SharedPreferences
            settings =
            context.getSharedPreferences("ypy_prefs", 0);
    return settings.getString(key, defValue);
  }


  public static int getAccentColor(Context context) {
    return Integer.parseInt(getStringPreference(context, "color_accent", "0"));
  }
}
