/*
 * Each lookup passes the algorithm name through unchanged and returns whatever the delegate
 * returns. Nothing here catches anything, so a SecurityException from the delegate reaches the
 * caller as is.
 */
package unnamed;

import com.hierynomus.security.AEADBlockCipher;
import com.hierynomus.security.Cipher;
import com.hierynomus.security.DerivationFunction;
import com.hierynomus.security.Mac;
import com.hierynomus.security.MessageDigest;
import com.hierynomus.security.SecurityException;
import com.hierynomus.security.SecurityProvider;

/** Hands every request on to the provider it wraps. */
public final class WrappedSecurityProvider implements SecurityProvider {
    /**
     * Fixed at construction; every lookup reads it, so all results come from this one provider.
     */
    public final SecurityProvider delegate;

    public WrappedSecurityProvider(SecurityProvider delegate) {
        this.delegate = delegate;
    }

    /**
     * No cache is kept, so each call reaches the delegate anew.
     */
    @Override
    public MessageDigest getDigest(String name) throws SecurityException {
        return delegate.getDigest(name);
    }

    @Override
    public Mac getMac(String name) throws SecurityException {
        return delegate.getMac(name);
    }

    @Override
    public Cipher getCipher(String name) throws SecurityException {
        return delegate.getCipher(name);
    }

    @Override
    public AEADBlockCipher getAEADBlockCipher(String name) throws SecurityException {
        return delegate.getAEADBlockCipher(name);
    }

    @Override
    public DerivationFunction getDerivationFunction(String name) throws SecurityException {
        return delegate.getDerivationFunction(name);
    }
}
