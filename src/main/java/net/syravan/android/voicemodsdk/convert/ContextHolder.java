/*
 * Holds one static Context. It reads null until setContext runs, which SyravanSdkTest uses to make
 * startEngine see an engine that was never started.
 */
package net.syravan.android.voicemodsdk.convert;

import android.content.Context;

/**
 Holds the application context that the SDK's native start sets.
 */
public final class ContextHolder {

  private static Context context;

  public static Context getContext() {
    return context;
  }

  public static void setContext(Context context) {
    ContextHolder.context = context;
  }
}
