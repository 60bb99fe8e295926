package unnamed;

/**
 * Signals that SMBv1 is not supported.
 */
public final class Smbv1NotSupportedException extends AppIoException {

    /**
     * The message is fixed, and no cause is carried.
     */
    public Smbv1NotSupportedException() {
        super("SMBv1 is not supported by SMBJ");
    }

}
