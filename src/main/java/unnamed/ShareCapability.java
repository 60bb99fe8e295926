/*
 * SMB2 share capability flags. Each constant holds its bit mask, which getValue returns so that
 * callers can combine masks or test for bits.
 */
package unnamed;

public enum ShareCapability implements FlagValue {
    SMB2_SHARE_CAP_DFS(0x00000008),
    SMB2_SHARE_CAP_CONTINUOUS_AVAILABILITY(0x00000010),
    SMB2_SHARE_CAP_SCALEOUT(0x00000020),
    SMB2_SHARE_CAP_CLUSTER(0x00000040),
    SMB2_SHARE_CAP_ASYMMETRIC(0x00000080);

    public final long bitValue;

    ShareCapability(long bitValue) {
        this.bitValue = bitValue;
    }

    @Override
    public final long getValue() {
        return bitValue;
    }
}
