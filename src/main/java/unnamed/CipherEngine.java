package unnamed;

import org.bouncycastle.crypto.BlockCipher;

/** The block cipher a GCM cipher runs on (bcprov's BlockCipher). */
public interface CipherEngine extends BlockCipher {
}
