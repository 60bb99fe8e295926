/*
 * Reads 16 bytes of keystream per call from a CounterKdfState. It copies from the state's current
 * block, calls nextBlock whenever the read crosses a block boundary, and advances the shared
 * position so the next call continues where this one ended.
 */
package unnamed;

public final class KeyStreamReader {

    public final CounterKdfState keystream;

    public KeyStreamReader(CounterKdfState keystream) {
        this.keystream = keystream;
    }

    public final void fillKeystream(byte[] bArr) {
        CounterKdfState counterKdfState = this.keystream;
        byte[] bArr2 = (byte[]) counterKdfState.block;
        int i = counterKdfState.blockSize;
        int i2 = counterKdfState.position;
        int i3 = i2 + 16;
        int i4 = counterKdfState.maxBytes;
        // Going past maxBytes throws, and so does an int overflow of position.
        if (i3 < 0 || i3 > i4) {
            throw new CryptoException("Current KDFCTR may only be used for " + i4 + " bytes");
        }
        // A position that sits on a block boundary, including 0, gets a fresh block before any
        // bytes are copied.
        if (i2 % i == 0) {
            counterKdfState.nextBlock();
        }
        int i5 = counterKdfState.position;
        int i6 = i5 % i;
        // With blockSize 32 and position 24, no new block is made first. Offset 24 gives 8 bytes
        // from this block, and the loop below fetches the next block for the remaining 8.
        int i7 = i - i6;
        int i8 = 16;
        if (i8 > i7) {
            i8 = i7;
        }
        // bArr must hold at least 16 bytes.
        System.arraycopy(bArr2, i6, bArr, 0, i8);
        counterKdfState.position += i8;
        int i9 = 16 - i8;
        while (i9 > 0) {
            counterKdfState.nextBlock();
            int i10 = i9 > i ? i : i9;
            System.arraycopy(bArr2, 0, bArr, i8, i10);
            counterKdfState.position += i10;
            i9 -= i10;
            i8 += i10;
        }
    }
}
