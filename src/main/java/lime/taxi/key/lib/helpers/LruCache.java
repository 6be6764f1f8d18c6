/*
 * An access-ordered map that evicts the least recently used entry once its size passes maxSize;
 * with maxSize 2, putting a and b, reading a, then putting c drops b.
 */
package lime.taxi.key.lib.helpers;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<A, B> extends LinkedHashMap<A, B> {
  private final int maxSize;

  public LruCache(final int maxSize) {
    super(maxSize + 1, 1, true);
    this.maxSize = maxSize;
  }

  @Override protected boolean removeEldestEntry(final Map.Entry<A, B> eldest) {
    return super.size() > maxSize;
  }
}
