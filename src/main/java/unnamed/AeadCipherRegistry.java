package unnamed;

import com.hierynomus.security.bc.BCAEADCipherFactory;

import java.util.HashMap;
import java.util.Map;

/** The AEAD ciphers SMB 3 encryption uses, by name; smbj's BouncyCastle factory builds each one. */
public final class AeadCipherRegistry {
    public static final Map factories = new HashMap();

    static {
        for (String name : new String[] {"AES/CCM/NoPadding", "AES/GCM/NoPadding"}) {
            factories.put(name, (CipherFactory) () -> BCAEADCipherFactory.create(name));
        }
    }

    private AeadCipherRegistry() {
    }
}
