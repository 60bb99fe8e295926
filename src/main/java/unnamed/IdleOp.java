/*
 * Singleton marker, shared through IDLE, whose only behaviour is its fixed string form.
 */
package unnamed;

public final class IdleOp extends CharSequenceUtil {
    public static final IdleOp IDLE = new IdleOp();

    @Override
    public final String toString() {
        return "Idle()";
    }
}
