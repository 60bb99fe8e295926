/*
 * Wraps a fixed int and returns it unchanged through IntProvider's getValue.
 */
package unnamed;

public final class IntValue implements IntProvider {
    public final int value;

    public IntValue(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return value;
    }
}
