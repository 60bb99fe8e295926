/*
 * An immutable description of a data read: Uri, HTTP method and body, request headers, byte
 * position, length (-1 when unbounded), key and flags. The constructor checks its arguments and
 * copies the headers into an unmodifiable map. toBuilder seeds a DataSpecBuilder with the same
 * values, and subrange derives a spec that starts further into the data.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.common.MediaLibraryInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class DataSpec {
    public static final int NONE;
    public final byte[] httpBody;
    public final int httpMethod;
    public final Map<String, String> httpRequestHeaders;
    public final long length;
    public final String key;
    public final int flags;
    public final long position;
    public final Uri uri;

    static {
        NONE = 0;
        // Runs once when the class loads and registers "media3.datasource" with MediaLibraryInfo.
        MediaLibraryInfo.registerModule("media3.datasource");
    }

    public DataSpec(Uri uri, int httpMethod, byte[] httpBody, Map<String, String> httpRequestHeaders, long position, long length, String key, int flags) {
        // position must be non-negative, and length must be positive or -1. A length of 0 fails
        // the check.
        AppUtils2.checkArgument(position >= 0);
        AppUtils2.checkArgument(0 <= position);
        AppUtils2.checkArgument(length > 0 || length == -1);
        Objects.requireNonNull(uri);
        this.uri = uri;
        this.httpMethod = httpMethod;
        // An empty body is stored as null, so callers cannot tell "no body" from "empty body".
        this.httpBody = (httpBody == null || httpBody.length == 0) ? null : httpBody;
        // The headers are copied before wrapping, so later edits to the caller's map do not show.
        // The HashMap copy throws NullPointerException on a null map.
        this.httpRequestHeaders = Collections.unmodifiableMap(new HashMap<>(httpRequestHeaders));
        this.position = position;
        this.length = length;
        this.key = key;
        this.flags = flags;
    }

    public final DataSpecBuilder toBuilder() {
        DataSpecBuilder builder = new DataSpecBuilder();
        builder.uri = this.uri;
        builder.httpMethod = this.httpMethod;
        builder.httpBody = this.httpBody;
        // The builder receives the same unmodifiable header map and the same body array, not
        // copies.
        builder.httpRequestHeaders = this.httpRequestHeaders;
        builder.position = this.position;
        builder.length = this.length;
        builder.key = this.key;
        builder.flags = this.flags;
        return builder;
    }

    /**
     * With position 100, length 50 and offset 20, the result has position 120 and length 30. An
     * unknown length of -1 stays -1.
     */
    public final DataSpec subrange(long offset) {
        long length = this.length;
        long remainLength = length != -1 ? length - offset : -1L;
        // An offset of 0 leaves every field unchanged, so the same instance is returned instead of
        // a copy.
        if (offset == 0 && length == remainLength) {
            return this;
        }
        return new DataSpec(this.uri, this.httpMethod, this.httpBody, this.httpRequestHeaders, this.position + offset, remainLength, this.key, this.flags);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DataSpec[");
        int i = this.httpMethod;
        String httpMethodString;
        // Method codes 1, 2 and 3 print as GET, POST and HEAD. Any other code goes to
        // Unreachable.fail.
        if (i == 1) {
            httpMethodString = "GET";
        } else if (i == 2) {
            httpMethodString = "POST";
        } else if (i == 3) {
            httpMethodString = "HEAD";
        } else {
            Unreachable.fail();
            return null;
        }
        sb.append(httpMethodString);
        sb.append(" ");
        sb.append(this.uri);
        sb.append(", ");
        sb.append(this.position);
        sb.append(", ");
        sb.append(this.length);
        sb.append(", ");
        sb.append(this.key);
        sb.append(", ");
        sb.append(this.flags);
        sb.append("]");
        return sb.toString();
    }
}
