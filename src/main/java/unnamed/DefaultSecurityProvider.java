package unnamed;

import com.hierynomus.security.bc.BCSecurityProvider;

/** The crypto for SMB signing and NTLM, from Bouncy Castle (smbj's BCSecurityProvider). */
public final class DefaultSecurityProvider extends BCSecurityProvider {
}
