package unnamed;

import java.util.Collections;
import java.util.List;

/** Shared constants; d is the empty list. */
public final class ld1 {
    public static final List d = Collections.emptyList();
}
