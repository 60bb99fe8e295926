package unnamed;

/** Recognizes an SMB2 message by its header and reads it from the received bytes. */
public interface MessageReader {
    boolean isSmb2Header(byte[] bytes);

    ProtocolMessage read(byte[] bytes) throws DecodeException;
}
