package unnamed;

/** The header of a received SMB2 message (Smb2Header). */
public interface MessageHeader {
}
