package unnamed;

import org.bouncycastle.crypto.BlockCipher;

/** The block cipher an AEAD provider is configured with (bcprov's BlockCipher). */
public interface CryptoConfig extends BlockCipher {
}
