package unnamed;

/** Holds the NtlmConfig being built (config). */
public final class NtlmConfigBuilder {
    public final int kind;
    public final boolean flag;
    public Object config;

    public NtlmConfigBuilder(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
