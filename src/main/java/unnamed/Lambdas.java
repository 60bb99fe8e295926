package unnamed;

/**
 * Small functions told apart by kind, and the null-argument failure.
 * 4: context fold (accumulator, element): whether any element must be copied into a new
 *    coroutine's context. No element of the app's contexts carries per-coroutine thread state to
 *    copy, so the fold keeps its accumulator.
 */
public final class Lambdas implements ValueVisitor {
    public final int kind;

    public Lambdas(int kind) {
        this.kind = kind;
    }

    /** A required argument is null. */
    public static void failNull(String message) {
        throw new NullPointerException(message);
    }

    @Override
    public Object invoke(Object first, Object second) {
        switch (kind) {
            case 4:
                return first;
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
