package unnamed;

/** The NTLM VERSION structure a client announces (MS-NLMP 2.2.2.10): 8 bytes. */
public final class WindowsVersion {
    public WindowsMajorVersion major;
    public WindowsMinorVersion minor;
    public int build;
    public NtlmRevision revision;

    /** Major, minor, build (little-endian), three reserved bytes, revision. */
    public final byte[] toBytes() {
        return new byte[]{(byte) major.value, (byte) minor.value, (byte) build, (byte) (build >>> 8),
                0, 0, 0, (byte) revision.value};
    }
}
