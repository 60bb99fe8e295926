package unnamed;

/** A text shared between helpers; nothing in the app sets it, so it reads null. */
public final class SharedStrings {
    public static volatile String text;

    private SharedStrings() {
    }
}
