package unnamed;

/**
 * Refresh events carry no value: a subscriber given one reports it here.
 */
public final class ResultNotifier {
    private ResultNotifier() {
    }

    public static void notifyResult() {
        throw new IllegalStateException("A refresh event carries no value");
    }
}
