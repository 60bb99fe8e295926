/*
 * Immutable pair of an int index and a boolean flag that compares and hashes by both fields.
 */
package unnamed;

public final class IndexFlagPair {
    public final int index;
    public final boolean enabled;

    public IndexFlagPair(int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object object) {

        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        IndexFlagPair that = (IndexFlagPair) object;

        return index == that.index && enabled == that.enabled;
    }

    @Override
    public int hashCode() {
        // Index 2 hashes to 63 when enabled and 62 when not, so pairs that differ only in the flag
        // get different hashes.
        return 31 * index + (enabled ? 1 : 0);
    }
}
