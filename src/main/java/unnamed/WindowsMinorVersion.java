package unnamed;

/** Minor version byte of the NTLM VERSION structure. */
public enum WindowsMinorVersion {
    WINDOWS_MINOR_VERSION_0(0),
    WINDOWS_MINOR_VERSION_1(1),
    WINDOWS_MINOR_VERSION_2(2),
    WINDOWS_MINOR_VERSION_3(3);

    public final int value;

    WindowsMinorVersion(int value) {
        this.value = value;
    }
}
