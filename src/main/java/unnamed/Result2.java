/*
 * Holds either a computed value or the exception raised while computing it. fromCallable captures
 * a Callable's result or its Exception. get returns the value when it is non-null and otherwise
 * rethrows the stored error unwrapped, even when that error is a checked exception.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class Result2 {
    public final Object value;
    public final Throwable error;

    public Result2(Exception errorParam, Object valueParam) {
        value = valueParam;
        error = errorParam;
    }

    public static Result2 failure(Exception exc) {
        return new Result2(exc, null);
    }

    public final Object get() {
        if (value == null) {
            throw rethrowUnchecked(error);
        }
        return value;
    }

    public static Result2 fromCallable(Callable callable) {
        Object objectCallable;
        try {
            // Only Exception is caught, so an Error thrown by the callable propagates.
            objectCallable = callable.call();
            return new Result2(null, objectCallable);
        } catch (Exception e) {
            return failure(e);
        }
    }

    // Throws the given throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
