/*
 * Two unrelated tools share one class. The first is a keyed hash that turns a blockSize-byte key
 * and a 32-byte address into blockSize output bytes. The second reads variable-length integers
 * from an extractor input and adds the number of bytes consumed to blockSize.
 */
package unnamed;

import androidx.media3.common.util.ParsableByteArray;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.Xof;
/**
 * The two constructors make digest different types: a Digest for derive, or an 8-byte
 * ParsableByteArray for readVarLong. Mixing them fails the cast.
 */
public final class KeyDerivation {
    public final Object digest;
    public int blockSize;

    public KeyDerivation(ASN1ObjectIdentifier digestId, int blockSize) {
        if (digestId == null) {
            TypeTagAdapter.failNull("digest == null");
            // If failNull returns, throw null raises a NullPointerException, so construction never
            // finishes without a digest.
            throw null;
        }

        this.digest = Digests.create(digestId);
        this.blockSize = blockSize;
    }

    public byte[] derive(byte[] key, byte[] address) {
        String message;
        // The key must be exactly blockSize bytes and the address exactly 32 bytes. Either
        // mismatch goes to Log2.fail, and null is returned only if that call returns.
        if (key.length != this.blockSize) {
            message = "wrong key length";
        } else {
            if (address.length == 32) {
                return this.computeMac(3, key, address);
            }

            message = "wrong address length";
        }

        Log2.fail(message);
        return null;
    }

    public byte[] computeMac(int type, byte[] key, byte[] address) {
        // The bytes from MiscUtils.toBytes(blockSize, type) are hashed before the key and the
        // address; derive always passes type 3.
        byte[] input = MiscUtils.toBytes(this.blockSize, type);
        Digest digest = (Digest) this.digest;
        digest.update(input, 0, input.length);
        digest.update(key, 0, key.length);
        digest.update(address, 0, address.length);
        int blockSize = this.blockSize;
        byte[] output = new byte[blockSize];
        // An extendable-output digest writes exactly blockSize bytes. A fixed digest longer than
        // blockSize is finished into tmp and cut to its first blockSize bytes, so a 64-byte digest
        // with blockSize 32 keeps its first 32 bytes.
        if (digest instanceof Xof) {
            ((Xof) digest).doFinal(output, 0, blockSize);
        } else {
            if (blockSize < digest.getDigestSize()) {
                byte[] tmp = new byte[digest.getDigestSize()];
                digest.doFinal(tmp, 0);
                System.arraycopy(tmp, 0, output, 0, blockSize);
            } else {
                // Here blockSize is at least the digest size, so doFinal writes getDigestSize
                // bytes and any later bytes of output stay zero. doFinal also resets the digest
                // for the next call.
                digest.doFinal(output, 0);
            }
        }
        return output;
    }

    public KeyDerivation() {
        digest = new ParsableByteArray(8);
    }

    public long readVarLong(DefaultExtractorInput input) {
        ParsableByteArray buf = (ParsableByteArray) digest;
        byte[] bytes = buf.getData();
        // The first byte lands in data[0], and its leading zero bits give the number of extra
        // bytes that follow.
        input.tryRead(0, 1, false, bytes);
        int first = buf.getData()[0] & 0xff;
        // A zero first byte has no marker bit, so the method returns Long.MIN_VALUE and adds
        // nothing to blockSize.
        if (first == 0) {
            return Long.MIN_VALUE;
        }
        // Scans down for the highest set bit. For a first byte of 0x41 the scan stops at shift
        // 0x40 with extra 1, and clearing that bit leaves 0x01.
        int shift = 128;
        int extra = 0;
        while ((first & shift) == 0) {
            shift >>= 1;
            extra++;
        }
        long value = first & ~shift;
        input.tryRead(1, extra, false, buf.getData());
        // Appends the extra bytes big-endian. With 0x41 followed by 0x23, the value is 0x01 << 8 |
        // 0x23, which is 0x123.
        for (int j = 0; j < extra; j++) {
            value <<= 8;
            value += buf.getData()[j+1] & 0xFF;
        }
        // Adds the total bytes consumed, first byte included, to blockSize; the example above adds
        // 2.
        this.blockSize += extra + 1;
        return value;
    }
}
