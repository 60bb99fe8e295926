package unnamed;

import com.nimbusds.jose.shaded.gson.ReflectionAccessFilter;

import java.util.List;

/**
 * Checks the reflection access filters a constructor lookup runs with.
 */
public final class ReflectionAccess {
    private ReflectionAccess() {
    }

    /** The list must be present and hold only reflection access filters. */
    public static void checkFilters(List filters) {
        for (Object filter : filters) {
            if (!(filter instanceof ReflectionAccessFilter)) {
                throw new IllegalArgumentException("Not a ReflectionAccessFilter: " + filter);
            }
        }
    }
}
