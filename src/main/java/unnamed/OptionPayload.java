package unnamed;

/** A bus event naming the index of the option that changed. */
public final class OptionPayload {
    public final int index;

    public OptionPayload(int index) {
        this.index = index;
    }
}
