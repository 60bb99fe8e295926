package unnamed;

/** A mutable int count. */
public final class Counter {
    public int value;

    public Counter(int value) {
        this.value = value;
    }
}
