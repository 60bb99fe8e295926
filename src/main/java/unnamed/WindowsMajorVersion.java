package unnamed;

/** Major version byte of the NTLM VERSION structure. */
public enum WindowsMajorVersion {
    WINDOWS_MAJOR_VERSION_5(5),
    WINDOWS_MAJOR_VERSION_6(6),
    WINDOWS_MAJOR_VERSION_10(10);

    public final int value;

    WindowsMajorVersion(int value) {
        this.value = value;
    }
}
