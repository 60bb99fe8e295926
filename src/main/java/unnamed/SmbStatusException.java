package unnamed;

/** The SMB server answered a request with an error status (NTSTATUS). */
public class SmbStatusException extends RuntimeException {
    public final long status;

    public SmbStatusException(long status, String message) {
        super(String.format("STATUS 0x%08X: %s", status, message));
        this.status = status;
    }

    /** The status of a response header. */
    public SmbStatusException(Smb2Header header, String message) {
        this(header.status, message);
    }
}
