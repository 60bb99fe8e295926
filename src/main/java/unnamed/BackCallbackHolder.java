package unnamed;

/**
 * A back callback registered with a dispatcher (an OnBackInvokedDispatcher and its
 * OnBackInvokedCallback), kept so it can be unregistered from the same dispatcher.
 */
public final class BackCallbackHolder {
    public final Object dispatcher;
    public final Object callback;

    public BackCallbackHolder(Object dispatcher, Object callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }
}
