package unnamed;

/** The header at the start of a protocol message. */
public abstract class PacketWrapper {
    /** Reads the header from the reader's current position. */
    public abstract void readFrom(ZeroPaddingWriter reader) throws DecodeException;
}
