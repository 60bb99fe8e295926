package unnamed;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.modes.CBCModeCipher;

/** CBC mode over a block cipher (bcprov's CBCBlockCipher), as a CMAC engine uses it. */
public final class BlockCipherMode {
    public final BlockCipher underlying;
    public final CBCModeCipher cbc;

    public BlockCipherMode(BlockCipher underlying) {
        this.underlying = underlying;
        this.cbc = CBCBlockCipher.newInstance(underlying);
    }

    public final void init(boolean forEncryption, CipherParameters params) {
        cbc.init(forEncryption, params);
    }

    /** Processes one block of in at inOff into out at outOff. */
    public final int processBlock(int inOff, int outOff, byte[] in, byte[] out) {
        return cbc.processBlock(in, inOff, out, outOff);
    }

    public final void reset() {
        cbc.reset();
    }
}
