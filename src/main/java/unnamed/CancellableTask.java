/*
 * Reports cancellation when the stored value is a TaskResult instance.
 */
package unnamed;

public abstract class CancellableTask extends FutureBase implements ExtendedLoader {
    @Override
    public final boolean isCancelled() {
        return value instanceof TaskResult;
    }
}
