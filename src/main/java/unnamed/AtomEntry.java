package unnamed;

/**
 * One SMB2 symbolic-link error context (STATUS_STOPPED_ON_SYMLINK): its tag id, whether the
 * target path is absolute (flags 0) and the substitute name.
 */
public final class AtomEntry {
    public int id;
    public boolean zeroFlag;
    public String name;
}
