/*
 * Computes a MAC for one packet by hashing prefix, a 4-byte big-endian sequence number, a 2-byte
 * counter, a 0xFF byte and suffix. The digest is written into target at offset, and the counter
 * can be advanced after each MAC.
 */
package unnamed;

public final class PacketMac {
    public final byte[] prefix;
    public int counter;
    public final byte[] suffix;
    public int sequenceNumber;
    public final Digest digest;

    public PacketMac(final byte[] prefix, final byte[] suffix, final Digest digest) {
        this.prefix = prefix;
        this.suffix = suffix;
        this.digest = digest;
    }

    public final void computeMac(final int offset, final boolean increment, final byte[] target) {
        // If fewer bytes than the digest size remain after offset, the method reports and returns
        // without writing or counting. For example, a 32-byte digest at offset 10 needs a target
        // of at least 42 bytes.
        if (target.length - offset < this.digest.getDigestSize()) {
            Log2.report("target length is less than digest size.");
            return;
        }
        this.digest.update(this.prefix, 0, this.prefix.length);
        this.digest.update((byte)(this.sequenceNumber >>> 24));
        this.digest.update((byte)(this.sequenceNumber >>> 16));
        this.digest.update((byte)(this.sequenceNumber >>> 8));
        this.digest.update((byte)this.sequenceNumber);
        // Only the low 16 bits of counter are hashed, so a counter of 65536 hashes the same as 0.
        this.digest.update((byte)(this.counter >>> 8));
        this.digest.update((byte)this.counter);
        this.digest.update((byte)(-1));
        this.digest.update(this.suffix, 0, this.suffix.length);
        this.digest.doFinal(target, offset);
        if (increment) {
            ++this.counter;
        }
    }
}
