package unnamed;

import java.nio.ByteBuffer;
import java.util.LinkedList;

/**
 * Reads a transfer's bytes in requested pieces: each request waits for its byte count (or for the
 * bytes up to a terminator) and gets them in request order. Creating the queue makes it the
 * transfer's listener; once no request is left, unread bytes go back to the transfer's buffer for
 * whichever listener comes next.
 */
public final class ByteRequestQueue implements TransferListener {
    public final Transfer transfer;
    /** The waiting requests, oldest first. */
    public final LinkedList requests = new LinkedList();
    private final ByteBuffer2 pending = new ByteBuffer2();

    public ByteRequestQueue(Transfer transfer) {
        this.transfer = transfer;
        transfer.setListener(this);
    }

    /** Hands the next count bytes to callback as a byte[]. */
    public ByteRequestQueue request(int count, ByteCallback callback) {
        requests.add(new Request(count, (byte) 0, callback, null));
        return this;
    }

    /** Hands the bytes up to and including the next terminator to listener. */
    public ByteRequestQueue until(byte terminator, TransferListener listener) {
        requests.add(new Request(-1, terminator, null, listener));
        return this;
    }

    @Override
    public void dispatch(Transfer source, ByteBuffer2 buffer) {
        buffer.transferTo(pending, buffer.remaining());
        while (!requests.isEmpty()) {
            Request request = (Request) requests.peek();
            int count = request.count >= 0 ? request.count : terminatorEnd(request.terminator);
            if (count < 0 || pending.remaining() < count) {
                break;
            }
            requests.remove();
            ByteBuffer2 piece = new ByteBuffer2();
            pending.transferTo(piece, count);
            if (request.callback != null) {
                byte[] bytes = new byte[count];
                int offset = 0;
                while (piece.hasData()) {
                    ByteBuffer b = piece.remove();
                    int n = b.remaining();
                    b.get(bytes, offset, n);
                    offset += n;
                    ByteBuffer2.reclaim(b);
                }
                request.callback.onBytes(bytes);
            } else {
                request.listener.dispatch(source, piece);
            }
        }
        if (requests.isEmpty() && pending.hasData()) {
            pending.transferTo(buffer, pending.remaining());
        }
    }

    /** The length up to and including the first terminator byte in pending, or -1. */
    private int terminatorEnd(byte terminator) {
        int index = 0;
        for (ByteBuffer b : pending.buffers) {
            for (int i = b.position(); i < b.limit(); i++) {
                index++;
                if (b.get(i) == terminator) {
                    return index;
                }
            }
        }
        return -1;
    }

    private static final class Request {
        final int count;
        final byte terminator;
        final ByteCallback callback;
        final TransferListener listener;

        Request(int count, byte terminator, ByteCallback callback, TransferListener listener) {
            this.count = count;
            this.terminator = terminator;
            this.callback = callback;
            this.listener = listener;
        }
    }
}
