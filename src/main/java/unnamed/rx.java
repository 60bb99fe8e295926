package unnamed;

/** The marker value an oq4 holder starts with (no value set yet). */
public final class rx {
    public static final Object d = new Object();

    private rx() {
    }
}
