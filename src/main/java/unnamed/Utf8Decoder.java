/*
 * Decodes byte arrays into strings with a fixed charset, or with the platform default when that
 * charset is null. The constructor decides once whether the effective charset is UTF-8, by its
 * name or its aliases. Only for UTF-8 are malformed and unmappable bytes replaced with "?". Any
 * other charset reports them as errors, which are rethrown unchecked.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

public final class Utf8Decoder implements bs5 {
    public static final String REPLACEMENT;

    static {
        REPLACEMENT = String.valueOf('?');
    }

    public final Charset charset;
    public final boolean replaceInvalid;

    public Utf8Decoder(Charset charSet) {
        this.charset = charSet;
        int ignored = cb0.a;
        String effectiveCharset = (charSet == null ? Charset.defaultCharset() : charSet).name();
        Charset utf8 = StandardCharsets.UTF_8;
        // The check uses the effective name, so a null charset on a platform whose default is
        // UTF-8 also turns on replacement; alias matching goes through k3(1, name).
        this.replaceInvalid = utf8.name().equalsIgnoreCase(effectiveCharset) ||
                utf8.aliases().stream().anyMatch(new k3(1, effectiveCharset));
    }

    @Override public final String a(byte[] bytes) {
        try {
            CharsetDecoder decoder;
            // A new decoder is built on every call because a CharsetDecoder keeps state between
            // uses and cannot be shared across threads.
            Charset effective = this.charset == null ? Charset.defaultCharset() : this.charset;
            if (!this.replaceInvalid) {
                decoder = effective.newDecoder()
                        .onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT);
            } else {
                decoder = effective.newDecoder()
                        .onMalformedInput(CodingErrorAction.REPLACE)
                        .onUnmappableCharacter(CodingErrorAction.REPLACE)
                        .replaceWith(Utf8Decoder.REPLACEMENT);
            }
            // In REPORT mode, bad input throws a CharacterCodingException, which is a checked
            // exception and is rethrown below unwrapped.
            return decoder.decode(ByteBuffer.wrap(bytes)).toString();
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw only ends the method.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked decoding errors without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
