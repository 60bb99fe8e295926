package unnamed;

import org.bouncycastle.crypto.CipherParameters;

/** Parameters a MAC or cipher engine is initialised with (bcprov's CipherParameters). */
public interface CipherParams extends CipherParameters {
}
