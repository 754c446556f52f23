/*
 * Reads single attributes from a context's current theme as a colour, boolean, drawable or pixel
 * dimension, each with a fallback, and scales a colour's alpha. Every reader resolves a
 * one-element attribute array, so the value sits at index 0, and recycles the TypedArray in
 * finally so it is released even when reading throws.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

@SuppressWarnings("ResourceType")
public class ThemeUtils {

  public static int getThemeColor(Context context, int attr) {
    return getThemeColorOrDefault(context, attr, 0);
  }

  public static int getThemeColorOrDefault(Context context, int attr, int defaultValue) {
    TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
    try {
      return ta.getColor(0, defaultValue);
    } finally {
      ta.recycle();
    }
  }

  public static boolean getThemeBoolean(Context context, int attr) {
    TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
    try {
      return ta.getBoolean(0, false);
    } finally {
      ta.recycle();
    }
  }

  public static Drawable getThemeDrawable(Context context, int attr) {
    return getThemeDrawableOrDefault(context, attr, null);
  }

  private static Drawable getThemeDrawableOrDefault(Context context, int attr, Drawable defaultValue) {
    TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
    try {
      Drawable draw = ta.getDrawable(0);

      // The default applies only when the theme gives no drawable; getThemeDrawable passes null,
      // so it can return null.
      if (draw == null && defaultValue != null)
        draw = defaultValue;

      return draw;
    } finally {
      ta.recycle();
    }
  }

  public static int getThemeDimensionPixelSize(Context context, int attr, int defaultValue) {
    TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
    try {
      return ta.getDimensionPixelSize(0, defaultValue);
    } finally {
      ta.recycle();
    }
  }

  public static int getThemeDimensionOrNegative(Context context, int attr) {
    // -1 marks an unresolved attribute, since real pixel sizes are not negative.
    return getThemeDimensionPixelSize(context, attr, -1);
  }

  public static int scaleAlpha(int c, float ratio) {
    // Only alpha is scaled and rounded: alpha 255 with ratio 0.5 gives 127.5, which rounds to 128;
    // red, green and blue are kept.
    int a = Math.round(Color.alpha(c) * ratio);
    int r = Color.red(c);
    int g = Color.green(c);
    int b = Color.blue(c);
    return Color.argb(a, r, g, b);
  }
}
