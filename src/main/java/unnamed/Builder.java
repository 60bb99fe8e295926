package unnamed;

/**
 * A small object whose role is chosen by kind. Kind 14 is a scope of the SMB connection cache:
 * open requests of different scopes never share a cached handle, and tag names the scope in traces.
 */
public final class Builder {
    public final int kind;
    public Object tag;

    public Builder(int kind) {
        this.kind = kind;
    }
}
