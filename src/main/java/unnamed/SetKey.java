/*
 * Value key made of a set plus optional options. Equality compares the sets and passes the options
 * to NameUtils.areEqual. The hash combines both, treating null options as 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;

public final class SetKey {
    public static final SetKey EMPTY;

    static {
        ArrayList arrayList = new ArrayList();
        // The shared empty key holds an empty set and null options.
        EMPTY = new SetKey(kotlin.collections.CollectionsKt.toSet(arrayList), null);
    }

    public final IntentFactory options;
    public final Set keys;

    public SetKey(Set set, IntentFactory intentFactory) {
        this.keys = set;
        this.options = intentFactory;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof SetKey)) {
            return false;
        }
        SetKey setKey = (SetKey) obj;
        return setKey.keys.equals(this.keys) && NameUtils.areEqual(setKey.options, this.options);
    }

    @Override
    public final int hashCode() {
        // For an empty set, whose hash is 0, with null options, the result is (0 + 1517) * 41 =
        // 62197.
        int intValue = (this.keys.hashCode() + 1517) * 41;
        IntentFactory intentFactory = this.options;
        return intValue + (intentFactory != null ? intentFactory.hashCode() : 0);
    }
}
