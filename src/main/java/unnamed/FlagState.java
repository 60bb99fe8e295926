package unnamed;

/** A value with its on/off flag, applied to a FlagTarget. */
public final class FlagState {
    public final Object value;
    public final boolean enabled;

    public FlagState(Object value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }
}
