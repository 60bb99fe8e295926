/*
 * Contract for a transfer with a URL, a config owner, a listener, error callbacks, a running flag
 * and close.
 */
package unnamed;

public interface Transfer {
    Owner getConfig();

    String getUrl();

    void setListener(TransferListener progressListener);

    void close();

    boolean isRunning();

    void addCallback(ErrorCallback closeCallback);

    TransferListener getState();
}
