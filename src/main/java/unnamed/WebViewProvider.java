package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;

/** A disk cache of files by key: get gives the cached file or null; put stores what the writer writes. */
public interface WebViewProvider {
    java.io.File get(Key key);

    void put(Key key, DiskCache.Writer writer);
}
