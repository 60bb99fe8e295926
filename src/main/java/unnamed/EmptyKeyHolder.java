/*
 * Singleton key whose hash and equality carry no instance state. hashCode always hashes the same
 * nine-slot array of FALSE and null values, so every instance returns one hash.
 */
package unnamed;

import java.util.Arrays;

public final class EmptyKeyHolder implements PlaceholderHolder {
    public static final EmptyKeyHolder INSTANCE = new EmptyKeyHolder();

    @Override
    public int hashCode() {
        Object[] values = new Object[9];
        Boolean falseValue = Boolean.FALSE;
        values[0] = falseValue;
        values[1] = falseValue;
        values[2] = null;
        values[3] = falseValue;
        values[4] = falseValue;
        values[5] = null;
        values[6] = null;
        values[7] = null;
        values[8] = null;
        return Arrays.hashCode(values);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof EmptyKeyHolder)) {
            return false;
        } else {
            // Only constant nulls are compared, so the outcome is the same for every pair of
            // instances.
            return ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null)
                    && ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null);
        }
    }
}
