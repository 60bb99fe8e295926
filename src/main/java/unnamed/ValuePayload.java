package unnamed;

/** A bus event carrying one value. */
public final class ValuePayload {
    public final Object value;

    public ValuePayload(Object value) {
        this.value = value;
    }
}
