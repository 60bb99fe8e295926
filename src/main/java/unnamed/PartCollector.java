package unnamed;

/**
 * Reads a plain form field of an upload: its bytes are the name the uploaded file is to get.
 */
public final class PartCollector implements TransferListener {
    public final MultipartPart part;
    public final StreamHandle session;

    public PartCollector(MultipartPart part, StreamHandle session) {
        this.part = part;
        this.session = session;
    }

    @Override
    public void dispatch(Transfer transfer, ByteBuffer2 buffer) {
        while (buffer.hasData()) {
            java.nio.ByteBuffer chunk = buffer.nextBuffer();
            try {
                byte[] bytes = new byte[chunk.remaining()];
                chunk.get(bytes);
                session.nameBuffer.write(bytes, 0, bytes.length);
            } finally {
                ByteBuffer2.recycleBuffer(chunk);
            }
        }
        buffer.release();
    }
}
