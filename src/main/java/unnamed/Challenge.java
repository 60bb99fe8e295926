/*
 * Holds an HTTP authentication challenge as a value: a scheme plus a read-only, ordered copy of
 * its params, compared by both.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/** An HTTP authentication challenge: scheme (Basic, Digest) and its auth-params. */
public final class Challenge {
    public final String scheme;
    public final Map<String, String> params;

    public Challenge(String scheme, Map<String, String> params) {
        this.scheme = scheme;
        // The copy keeps later changes to the caller's map out, and LinkedHashMap keeps its
        // iteration order.
        this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
    }

    @Override
    public final boolean equals(Object other) {
        // Map equality ignores param order.
        return other instanceof Challenge && scheme.equals(((Challenge) other).scheme)
                && params.equals(((Challenge) other).params);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(scheme, params);
    }

    @Override
    public final String toString() {
        return scheme + " authParams=" + params;
    }
}
