/*
 * Holds a fixed, unmodifiable set of five lowercase tag names; membership checks work, but any add
 * or remove throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class TrustedMarkupTags {
    public static final Set TAGS;

    static {
        HashSet tags = new HashSet();
        tags.add("markup");
        tags.add("xml");
        tags.add("html");
        tags.add("mathml");
        tags.add("svg");
        Set unmodifiable = Collections.unmodifiableSet(tags);
        TAGS = unmodifiable;
    }
}
