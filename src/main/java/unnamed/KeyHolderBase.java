package unnamed;

import org.bouncycastle.crypto.CipherParameters;

/** Base of the key holders passed to a cipher's init (bcprov's CipherParameters). */
public abstract class KeyHolderBase implements CipherParameters {
}
