package unnamed;

/** NTLM revision byte of the VERSION structure; DEFAULT is NTLMSSP_REVISION_W2K3 (15). */
public enum NtlmRevision {
    DEFAULT(15);

    public final int value;

    NtlmRevision(int value) {
        this.value = value;
    }
}
