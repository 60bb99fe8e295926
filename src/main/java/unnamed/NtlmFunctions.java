package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.hierynomus.ntlm.NtlmException;

/** NTLM helpers: the Unicode encoding of NTLM strings and HMAC-MD5 over several parts. */
public final class NtlmFunctions {
    /** NTLM's Unicode strings are UTF-16 little-endian. */
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_16LE;

    private NtlmFunctions() {
    }

    /** HMAC-MD5 under key over the parts in order. */
    public static byte[] hmacMd5(ConscryptPlatform provider, byte[] key, byte[]... parts) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key, "HmacMD5"));
            for (byte[] part : parts) {
                mac.update(part);
            }
            return mac.doFinal();
        } catch (GeneralSecurityException e) {
            throw new NtlmException(e);
        }
    }
}
