/*
 * Casts each accepted object to IntTarget and passes it, through setFlag, the boolean fixed at
 * construction.
 */
package unnamed;

public final class ApplyBooleanConsumer implements ObjectConsumer {
    public final boolean value;

    public ApplyBooleanConsumer(boolean value) {
        this.value = value;
    }

    @Override
    public final void accept(Object object) {
        boolean value = this.value;
        ((IntTarget) object).setFlag(value);
    }
}
