package unnamed;

/**
 * Buffers the bytes of the part a multipart receiver is reading (kind 10), so the part's text is
 * there when the part ends.
 */
public final class PartDataListener implements TransferListener {
    public final int kind;
    public final TaggedValueHolder parser;

    public PartDataListener(int kind, TaggedValueHolder parser) {
        this.kind = kind;
        this.parser = parser;
    }

    @Override
    public void dispatch(Transfer transfer, ByteBuffer2 buffer) {
        MultipartReceiver receiver = (MultipartReceiver) parser.secondary;
        ByteBuffer2 partBuffer = receiver.partBuffer;
        if (partBuffer == null) {
            buffer.release();
            return;
        }
        partBuffer.append(buffer);
    }
}
