package unnamed;

/**
 * The connection an exchange codec runs on: source is the response body source; once
 * prohibitNewExchanges is called no new exchange may use it.
 */
public final class CodecCarrier {
    public final Object source;
    public boolean noNewExchanges;

    public CodecCarrier(Object source) {
        this.source = source;
    }

    public synchronized void prohibitNewExchanges() {
        noNewExchanges = true;
    }
}
