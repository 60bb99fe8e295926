package unnamed;

/** The certificate of an installed package, read from its signature. */
public final class ByteCertificateBlob extends CertificateBlob {
    public ByteCertificateBlob(byte[] bytes) {
        super(bytes);
    }
}
