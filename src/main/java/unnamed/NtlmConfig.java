package unnamed;

/** NTLM settings: the Windows version announced and whether message integrity (MIC) is used. */
public final class NtlmConfig {
    public final int kind;
    public WindowsVersion windowsVersion;
    public boolean integrity;

    public NtlmConfig(int kind) {
        this.kind = kind;
    }
}
