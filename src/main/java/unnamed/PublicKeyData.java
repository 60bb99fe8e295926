package unnamed;

/** Public key in two parts (prefix, then suffix), with its parameter set (spec). */
public final class PublicKeyData extends BaseRequest {
    public final KeySpecInfo spec;
    public final byte[] prefix;
    public final byte[] suffix;

    public PublicKeyData(KeySpecInfo spec, byte[] prefix, byte[] suffix) {
        super(false);
        this.spec = spec;
        this.prefix = ViewDialogUtils.cloneBytes(prefix);
        this.suffix = ViewDialogUtils.cloneBytes(suffix);
    }
}
