package unnamed;

/**
 * A ZIP record (the end-of-central-directory record is TransferState): mode is the record's
 * signature kind (1 local header, 3 central directory header, 4 end of central directory), kind
 * tells which record class the object is.
 */
public abstract class BaseTransfer {
    public final int kind;
    public int mode;

    protected BaseTransfer(int kind) {
        this.kind = kind;
    }
}
