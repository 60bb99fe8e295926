/*
 * Holds DataSpec settings in mutable public fields with defaults: method 1, no headers, position 0
 * and length -1. build passes all eight fields unchanged to the DataSpec constructor.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

/** Builds a DataSpec; DataSpec.toBuilder starts from an existing one. */
public final class DataSpecBuilder {
    public Uri uri;
    public int httpMethod = 1;
    public byte[] httpBody;
    public Map<String, String> httpRequestHeaders = Collections.emptyMap();
    public long position;
    public long length = -1;
    public String key;
    public int flags;

    public DataSpec build() {
        return new DataSpec(uri, httpMethod, httpBody, httpRequestHeaders, position, length, key, flags);
    }
}
