package unnamed;

/**
 * Small marker objects told apart by kind: context-element keys (jobKey for the job of a coroutine
 * context, kind 9 for the OpenTelemetry context element), the default name resolver of a client
 * builder (DEFAULT) and the no-op events and listeners (kind 5) handed on by the stream readers.
 */
public final class Dispatcher2 implements CoroutineKey, TransferListener {
    /** The client builders' default resolver: the system's own. */
    public static final Dispatcher2 DEFAULT = new Dispatcher2(0);
    /** Key of the job element of a context. */
    public static final Dispatcher2 jobKey = new Dispatcher2(1);

    public final int kind;

    public Dispatcher2(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "Dispatcher2(" + kind + ")";
    }

    /** Kind 5 as a transfer listener: the bytes are left where they are. */
    @Override
    public void dispatch(Transfer transfer, ByteBuffer2 buffer) {
    }
}
