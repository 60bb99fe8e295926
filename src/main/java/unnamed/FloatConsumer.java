package unnamed;

/**
 * Passes the captured float to the argument, which must be a ValueTarget.
 */
public final class FloatConsumer implements ObjectConsumer {
    public final float value;

    public FloatConsumer(float f) {
        this.value = f;
    }

    @Override
    public final void accept(Object obj) {
        float f = this.value;
        ((ValueTarget) obj).setValue(f);
    }
}
