/*
 * IntProvider that always returns the int fixed at construction.
 */
package unnamed;

public final class IntHolder implements IntProvider {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }

    @Override // unnamed.IntProvider
    public final int getValue() {
        return this.value;
    }
}
