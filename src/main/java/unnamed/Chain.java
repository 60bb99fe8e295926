package unnamed;

/** One step of the HTTP interceptor chain: its request, and proceed() to run the rest. */
public abstract class Chain {
    public final Request request;

    protected Chain(Request request) {
        this.request = request;
    }

    public abstract Response proceed(Request request);
}
