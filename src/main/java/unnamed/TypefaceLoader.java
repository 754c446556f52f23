/*
 * Loads fonts from the assets fonts folder by base name and keeps each Typeface in a static cache,
 * so each name is read from assets once.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * A font loader with built-in caching!
 *
 * Note that any possible exceptions are not handled. Use it wisely!
 *
 */
public class TypefaceLoader {

  private static final SimpleCache<String, Typeface> fontCache = new SimpleCache<>();

  public static Typeface getTypeface(Context context, String name) {
    synchronized (fontCache) {
      if (!fontCache.containsKey(name)) {
        Typeface font = Typeface.createFromAsset(context.getAssets(),
                String.format("fonts/%s.ttf", name));
        fontCache.put(name, font);
        return font;
      }

      return fontCache.get(name);
    }
  }
}
