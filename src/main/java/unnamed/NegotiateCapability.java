/*
 * Capability flags of an SMB2 NEGOTIATE message; each constant holds one distinct bit, so a
 * received capabilities field is decoded by testing each value against it.
 */
package unnamed;

/** SMB2 NEGOTIATE capabilities (MS-SMB2 2.2.4). */
public enum NegotiateCapability implements FlagValue {
    SMB2_GLOBAL_CAP_DFS(0x01L),
    SMB2_GLOBAL_CAP_LEASING(0x02L),
    SMB2_GLOBAL_CAP_LARGE_MTU(0x04L),
    SMB2_GLOBAL_CAP_MULTI_CHANNEL(0x08L),
    SMB2_GLOBAL_CAP_PERSISTENT_HANDLES(0x10L),
    SMB2_GLOBAL_CAP_DIRECTORY_LEASING(0x20L),
    SMB2_GLOBAL_CAP_ENCRYPTION(0x40L);

    public final long value;

    NegotiateCapability(long value) {
        this.value = value;
    }

    @Override
    public final long getValue() {
        return value;
    }
}
