/*
 * A multi-role object whose kind, fixed at construction, selects behavior. construct makes a
 * ConcurrentSkipListMap for kind 3 and a TreeSet otherwise. accept calls update on a PlayerState,
 * and handleItems passes the list to setItems. The static helpers build exception messages by
 * concatenation and throw them. sneakyThrow lets the helpers raise checked exceptions such as
 * IOException without declaring them.
 */
package unnamed;

import java.io.IOException;
import java.security.spec.InvalidKeySpecException;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;

public final class TypedDispatcher implements com.nimbusds.jose.shaded.gson.internal.ObjectConstructor, Acceptor, Job, ObjectConsumer, ItemsHandler {
    public final int kind;

    /**
     * The message order is prefix, first, second; e.g. prefix "x=" with 1 and 2 gives "x=12".
     */
    public static void throwIllegalArgument(Object first, Object second, String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    public static void throwMessageException(String message) {
        // sneakyThrow throws by itself, so the outer throw is never reached and only marks that
        // control does not continue.
        throw sneakyThrow(new MessageException(message));
    }

    /**
     * The number is appended directly, e.g. ("bad size ", 7) gives "bad size 7".
     */
    public static void throwIoExceptionWithNumber(String message, int number) {
        String fullMessage = new StringBuilder(message).append(number).toString();
        throw sneakyThrow(new IOException(fullMessage));
    }

    /**
     * A period is appended after the value, e.g. ("bad key ", 3) gives "bad key 3.".
     */
    public static void throwInvalidKeySpec(String message, Object value) {
        throw sneakyThrow(new InvalidKeySpecException(new StringBuilder(message).append(value).append(".").toString()));
    }

    /**
     * Appends to the caller's builder, so that builder is left modified when the exception is
     * thrown.
     */
    public static void appendAndThrowIllegalArgument(StringBuilder builder, Object first, Object second) {
        builder.append(first);
        builder.append(second);
        String message = builder.toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwNumberFormat(Object first, Object second, String prefix) {
        String message = new StringBuilder(prefix).append(first).append(second).toString();
        throw new NumberFormatException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIo(String message) {
        throw sneakyThrow(new IOException(message));
    }

    /** xz's UnsupportedOptionsException (an IOException), e.g. for filter properties it can't use. */
    public static void throwCustom(String message) {
        throw sneakyThrow(new org.tukaani.xz.UnsupportedOptionsException(message));
    }

    @Override
    public final void execute() {
    }

    @Override
    public final Object construct() {
        // Kind 3 is the only one that yields a map; every other kind, including 5 to 8, yields a
        // TreeSet.
        switch (this.kind) {
            case 3:
                return new ConcurrentSkipListMap();
        }
        return new TreeSet();
    }

    @Override
    public final void invoke_2(Object object) {
        // Each case only checks its argument: a non-Message2 throws ClassCastException, and null
        // throws NullPointerException from getClass.
        switch (this.kind) {
            case 5: {
                Message2 message2 = (Message2)object;
                message2.getClass();
                break;
            }
            case 6: {
                Message2 message2 = (Message2)object;
                message2.getClass();
                break;
            }
            case 7: {
                Message2 message2 = (Message2)object;
                message2.getClass();
                break;
            }
            case 8: {
                Message2 message2 = (Message2)object;
                message2.getClass();
                break;
            }
            default: {
                Message2 message2 = (Message2)object;
                message2.getClass();
            }
        }
    }

    @Override
    public final void accept(Object object) {
        ((PlayerState)object).update();
    }

    @Override
    public final void handleItems(IntTarget playerState, ControllerInfo controllerInfo, List list) {
        playerState.setItems(list);
    }

    public TypedDispatcher(int n) {
        this.kind = n;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is rethrown as is, checked or not.
        throw (T) thrown;
    }
}
