/*
 * Mutable int box that can be used as a Number; it is compared, hashed and printed by its current
 * value.
 */
package unnamed;

public final class MutableInt extends Number implements Comparable, MutableValue {
    /**
     * Public and mutable. Changing it while the object is a hash key or a sorted element breaks
     * lookups, because equals, hashCode and compareTo all read it.
     */
    public int value;

    @Override
    public final int compareTo(Object other) {
        // Throws ClassCastException for an argument that is not a MutableInt, and
        // NullPointerException for null.
        MutableInt mutableInt = (MutableInt) other;
        int mine = this.value;
        int theirs = mutableInt.value;
        if (mine == theirs) {
            return 0;
        }
        // Explicit comparison avoids the overflow that mine - theirs would give, for example
        // Integer.MIN_VALUE against 1.
        return mine < theirs ? -1 : 1;
    }

    @Override
    public final double doubleValue() {
        return this.value;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof MutableInt) && this.value == ((MutableInt) other).value;
    }

    @Override
    public final float floatValue() {
        return this.value;
    }

    /**
     * Boxes the current value, so later changes to value do not affect the returned Integer.
     */
    @Override
    public final Object getValue() {
        return Integer.valueOf(this.value);
    }

    @Override
    public final int hashCode() {
        return this.value;
    }

    @Override
    public final int intValue() {
        return this.value;
    }

    @Override
    public final long longValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
