package unnamed;

/**
 * A received protocol message: its header, read on construction, and the reader positioned at its
 * body. A message built on a reader that holds a compounded response starts at the next header.
 */
public abstract class BaseEnvelope implements ProtocolMessage {
    public final PacketWrapper header;
    public final ZeroPaddingWriter reader;

    protected BaseEnvelope(PacketWrapper header, byte[] data) throws DecodeException {
        this(header, new ZeroPaddingWriter(data));
    }

    protected BaseEnvelope(PacketWrapper header, ZeroPaddingWriter reader) throws DecodeException {
        this.header = header;
        this.reader = reader;
        if (reader.nextHeader > 0) {
            reader.rpos(reader.nextHeader);
        }
        header.readFrom(reader);
    }
}
