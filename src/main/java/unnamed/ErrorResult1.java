package unnamed;

/** A connect attempt refused before it started (e.g. no local network); carries the text shown. */
public final class ErrorResult1 extends Exception {
    public ErrorResult1(String message) {
        super(message);
    }
}
