package unnamed;

public final class IntTargetSetter implements ObjectConsumer {
    public final long value;

    public IntTargetSetter(long value) {
        this.value = value;
    }

    /**
     * target must be a ValueTarget, otherwise the cast throws ClassCastException.
     */
    @Override
    public final void accept(Object target) {
        long newValue = this.value;
        ((ValueTarget)target).setValue(newValue);
    }
}
