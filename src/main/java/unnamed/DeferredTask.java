/*
 * Abstract result consumer whose volatile pending flag and callback other threads read.
 */
package unnamed;

public abstract class DeferredTask implements ResultConsumer
{
    public volatile boolean pending;
    public volatile TaskCallback callback;
    public boolean closed;

    public abstract void handleResult(Result result);
}
