package unnamed;

/** The ZIP64 extended information of a file header: its local header offset (-1 when absent). */
public final class ExtendedInfo {
    public long offset = -1;
}
