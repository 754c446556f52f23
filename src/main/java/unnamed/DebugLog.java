/*
 * Sends info and debug messages to Android's Log only while the static debug flag is set. The flag
 * is true by default, and setDebug(false) silences both methods.
 */
package unnamed;

import android.util.Log;

public class DebugLog {

  private static boolean debug = true;

  public static void setDebug(boolean debug) {
    DebugLog.debug = debug;
  }

  public static void log(String tag, String msg) {
    if (debug) {
      Log.i(tag, msg);
    }
  }

  public static void logD(String tag, String msg) {
    if (debug) {
      Log.d(tag, msg);
    }
  }
}
