package unnamed;

import javax.crypto.spec.GCMParameterSpec;

/** A GCM cipher on an engine; a subclass turns a key and a GCMParameterSpec into parameters. */
public abstract class BaseGcmCipher {
    public final CipherEngine engine;

    public BaseGcmCipher(CipherEngine engine) {
        this.engine = engine;
    }

    public abstract GcmParameters createParameters(byte[] key, GCMParameterSpec spec);
}
