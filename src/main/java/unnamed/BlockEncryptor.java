package unnamed;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/** AES block encryption with a fixed key (bcprov's engine); one 16-byte block per call. */
public final class BlockEncryptor {
    public final AESEngine engine = new AESEngine();

    public BlockEncryptor(byte[] key) {
        engine.init(true, new KeyParameter(key));
    }

    public final void encryptBlock(byte[] in, byte[] out) {
        engine.processBlock(in, 0, out, 0);
    }
}
