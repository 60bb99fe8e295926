/*
 * Glide Headers view over a map from header name to lists of StringHeader values. getHeaders
 * flattens each list into one comma-joined string on first use, caches the result as an
 * unmodifiable map, and returns the same map afterwards. Double-checked locking on this instance
 * builds the cache at most once, even under concurrent callers. Equality and hash code depend only
 * on the source map, not on the cache.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class LazyHeaders implements com.bumptech.glide.load.model.Headers {
  /**
   * Declared volatile so the unsynchronized first check in getHeaders sees a fully built map once
   * another thread has published it.
   */
  public volatile Map cachedHeaders;
  public final Map headers;

  public LazyHeaders(Map map) {
    this.headers = Collections.unmodifiableMap((Map)map);
  }

  /**
   * Empty values are skipped. For example, a list of a, empty and b gives "a,b". A name whose
   * joined string ends up empty is left out of the result altogether.
   */
  public final HashMap buildHeaders() {
    HashMap out = new HashMap();
    Iterator entryIter = this.headers.entrySet().iterator();
    while (entryIter.hasNext()) {
      Map.Entry entry = (Map.Entry)entryIter.next();
      List list = (List)entry.getValue();
      StringBuilder sb = new StringBuilder();
      int listSize = list.size();
      for (int index = 0; index < listSize; ++index) {
        String text = ((StringHeader)list.get(index)).value;
        if (TextUtils.isEmpty((CharSequence)text)) continue;
        sb.append(text);
        if (index == list.size() - 1) continue;
        sb.append(',');
      }
      String result = sb.toString();
      if (TextUtils.isEmpty((CharSequence)result)) continue;
      out.put((Object)entry.getKey(), (Object)result);
    }
    return out;
  }

  @Override
  public final boolean equals(Object other) {
    if (other instanceof LazyHeaders) {
      LazyHeaders lh = (LazyHeaders) other;
      return this.headers.equals((Object)lh.headers);
    }
    return false;
  }

  @Override
  public final Map getHeaders() {
    // The second check inside the lock stops two threads that both saw null from building the map
    // twice.
    if (this.cachedHeaders == null) {
      synchronized (this) {
        if (this.cachedHeaders == null) {
          this.cachedHeaders = Collections.unmodifiableMap((Map)((Map)this.buildHeaders()));
        }
      }
    }
    return this.cachedHeaders;
  }

  @Override
  public final int hashCode() {
    return this.headers.hashCode();
  }

  @Override
  public final String toString() {
    return new StringBuilder("LazyHeaders").append((Object)"{").append((Object)"headers=").append((Object)this.headers).append((Object)"}").toString();
  }
}
