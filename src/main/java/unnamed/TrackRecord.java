/*
 * Mutable record of a channel, two hash values, a descriptor, header and nonce bytes, cipher state
 * and an offset.
 */
package unnamed;

public final class TrackRecord {

    public ExchangeChannel owner;

    public HashValue hashFirst;
    public HashValue hashSecond;

    public RecordDescriptor descriptor;

    public byte[] header;
    public byte[] nonce;
    public BaseHolder cipherState;

    public long offset;
}
