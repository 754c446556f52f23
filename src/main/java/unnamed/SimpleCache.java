package unnamed;

import java.util.HashMap;

/**
 * A plain in-memory cache by key.
 */
public class SimpleCache<K, V> extends HashMap<K, V> {
}
