package unnamed;

import android.net.Uri;

/** Tells whether the stream at a uri is already held locally (preloaded or cached). */
public interface UriPredicate {
    boolean isCachedUri(Uri uri);
}
