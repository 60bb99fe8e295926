/*
 * Enum of SMB2 QUERY_DIRECTORY flag bits; each constant holds its mask and returns it through
 * getValue for FlagValue users.
 */
package unnamed;

/** SMB2 QUERY_DIRECTORY flags (MS-SMB2 2.2.33). */
public enum QueryDirectoryFlag implements FlagValue {
    SMB2_RESTART_SCANS(0x01L),
    SMB2_RETURN_SINGLE_ENTRY(0x02L),
    SMB2_INDEX_SPECIFIED(0x04L),
    SMB2_REOPEN(0x10L);

    public final long value;

    QueryDirectoryFlag(long value) {
        this.value = value;
    }

    @Override
    public final long getValue() {
        return value;
    }
}
