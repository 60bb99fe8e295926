package unnamed;

/** The SMB server answered that the file or path does not exist. */
public final class FileNotFoundException404 extends SmbStatusException {
    public FileNotFoundException404(long status, String message) {
        super(status, message);
    }
}
