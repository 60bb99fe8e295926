package unnamed;

import java.io.IOException;

/** One stage of the chain received SMB2 messages pass through; next is the following stage. */
public abstract class FilterStage extends MapBase {
    public MapBase next;

    public FilterStage(int kind, boolean flag) {
        super(kind, flag);
    }

    public abstract void handleResponse(MessageEnvelope envelope) throws IOException;

    /** A message goes to handleResponse; anything else passes on to next. */
    @Override
    public void handle(Object message) throws IOException {
        if (message instanceof MessageEnvelope) {
            handleResponse((MessageEnvelope) message);
        } else if (next != null) {
            next.handle(message);
        }
    }
}
