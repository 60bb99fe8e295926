package unnamed;

import java.io.IOException;

/** An outstanding request on a transport; send puts another packet (e.g. its CANCEL) on it. */
public final class MessageResult {
    public final PendingResponse pending;
    public final SmbTransport transport;

    public MessageResult(PendingResponse pending, SmbTransport transport) {
        this.pending = pending;
        this.transport = transport;
    }

    public final void send(PlainData packet) throws AppIoException {
        try {
            transport.send(packet);
        } catch (AppIoException e) {
            throw e;
        } catch (IOException e) {
            throw new AppIoException(e);
        }
    }
}
