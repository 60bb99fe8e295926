package unnamed;

import java.util.Arrays;

/** A signing certificate's encoded bytes; two blobs are equal when their bytes are. */
public class CertificateBlob {
    private final byte[] bytes;

    public CertificateBlob(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CertificateBlob && Arrays.equals(bytes, ((CertificateBlob) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
