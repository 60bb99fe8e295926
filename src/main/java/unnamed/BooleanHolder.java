package unnamed;

/**
 * One boolean value: a parcelled flag, or whether a new job state is active.
 */
public final class BooleanHolder {
    public final boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "BooleanHolder{" + value + "}";
    }
}
