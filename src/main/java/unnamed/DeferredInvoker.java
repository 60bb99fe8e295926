/*
 * Runnable holding a fragment and a flag. run passes the flag to updateScanButton and drops any
 * Exception, so it does not reach the thread running it.
 */
package unnamed;

public final class DeferredInvoker implements Runnable {
    public final TvConsoleFragment target;
    public final boolean value;

    public DeferredInvoker(TvConsoleFragment target, boolean value) {
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            this.target.updateScanButton(this.value);
        }
        catch (Exception ignored) {
        }
    }
}
