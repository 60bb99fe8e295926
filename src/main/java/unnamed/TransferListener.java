package unnamed;

/**
 * Receives the bytes that a transfer emits. Bytes it leaves in the buffer stay for the next call.
 */
public interface TransferListener {

    void dispatch(Transfer transfer, ByteBuffer2 buffer);
}
