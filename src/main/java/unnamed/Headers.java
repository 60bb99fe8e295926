/*
 * Holds headers as one flat array that alternates name and value, so entry i has its name at 2i
 * and its value at 2i+1. Lookup ignores name case. Equality and hashing compare the whole array in
 * order. Iteration builds name/value Pairs, and toString masks the values of names the sensitivity
 * check flags.
 */
package unnamed;

import kotlin.Pair;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Arrays;
import java.util.Iterator;

public final class Headers implements Iterable, KMappedMarker {
    public static final Headers EMPTY = new Headers(new String[0]);
    public final String[] namesAndValues;

    public Headers(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    public final String get(String name) {
        String[] namesAndValues = this.namesAndValues;
        // i starts at the final name slot, 4 for six strings, and steps down by 2 toward the bound
        // the progression helper computes for an end of 0.
        int i = namesAndValues.length - 2;
        int last = IntentFactory.lastElementOfProgression(i, 0, -2);
        if (last <= i) {
            // Search from the end so the last matching entry wins
            for (; !name.equalsIgnoreCase(namesAndValues[i]); i -= 2) {
                if (i == last) {
                    return null;
                }
            }
            // Steps from the matched name to its value.
            i++;
            return namesAndValues[i];
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Headers) || !Arrays.equals(this.namesAndValues, ((Headers) obj).namesAndValues)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.namesAndValues);
    }

    @Override
    public final Iterator iterator() {
        int size = size();
        Pair[] pairs = new Pair[size];
        int i = 0;
        while (i < size) {
            pairs[i] = new Pair(HeaderAccess.nameAt(this, i), HeaderAccess.valueAt(this, i));
            i++;
        }
        return ArrayIteratorKt.iterator(pairs);
    }

    public final int size() {
        // Integer division, so an odd trailing string is not counted as an entry.
        return this.namesAndValues.length / 2;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        int size = size();
        int i = 0;

        while (i < size) {
            String name = HeaderAccess.nameAt(this, i);
            String value = HeaderAccess.valueAt(this, i);
            sb.append(name);
            sb.append(": ");
            // Values of flagged names are replaced by a fixed mask so they do not appear in the
            // string form.
            sb.append(IoUtils2.isSensitiveName(name) ? "\u2588\u2588" : value);
            sb.append("\n");
            i++;
        }
        return sb.toString();
    }
}
