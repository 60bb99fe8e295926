package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruMap extends LinkedHashMap {
  // Access-ordered map that evicts its eldest entry once it holds more than 32.
  public LruMap() {
    // Capacity 64 at load factor 0.75 resizes only past 48 entries, above the 33 briefly held.
    super(64, 0.75f, true);
  }

  @Override
  public boolean removeEldestEntry(Map.Entry entry) {
    return size() > 32;
  }
}
