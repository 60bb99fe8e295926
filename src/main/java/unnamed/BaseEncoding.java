package unnamed;

/** A value kept as the bytes it was made from; its encoding is, unless a subclass says otherwise, a copy of them. */
public abstract class BaseEncoding {
    public final byte[] bytes;

    public BaseEncoding(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getEncoded() {
        return bytes.clone();
    }
}
