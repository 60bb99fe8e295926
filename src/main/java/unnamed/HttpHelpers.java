/*
 * Provides static helpers for HTTP digest authentication: picking the "auth" qop, hex-encoding a
 * digest, escaping quoted header values, building a cache key from origin and credentials, and
 * lower-casing a header map's keys. The instance holds one concurrent map field, and the class
 * shares a single SecureRandom.
 */
package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class HttpHelpers {

        /**
         * One SecureRandom is shared by the whole class.
         */
        public static final SecureRandom secureRandom = new SecureRandom();

        public final ConcurrentHashMap cache = new ConcurrentHashMap<>();

        /**
         * Returns "auth" if it is one of the comma-separated qop values, otherwise null.
         */
        public static String extractAuthQop(String qopValue) {
            if (qopValue == null) return null;

            // For example, "auth-int, auth" matches on its second token after trimming and returns
            // "auth". "auth-int" alone returns null, and the match ignores case.
            String[] parts = qopValue.split(",");
            for (String p : parts) {
                p = p.trim();
                if ("auth".equalsIgnoreCase(p)) {
                    return "auth";
                }
            }
            return null;
        }

        public static String digestHex(
                MessageDigest md,
                String input,
                Charset charset
        ) {
            // reset clears any leftover state from earlier use of the same MessageDigest.
            md.reset();
            byte[] hash = md.digest(input.getBytes(charset));

            // Each byte becomes two hex characters, so a 16-byte digest yields 32 characters.
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(
                        String.format(
                                Locale.ROOT,
                                "%02x",
                                b & 0xFF
                        )
                );
            }

            return sb.toString();
        }

        public static String escapeQuotes(String input) {
            // Backslashes are doubled first, so the backslash added before each quote is not
            // doubled again. For example, a"b becomes a\"b.
            return input.replace("\\", "\\\\")
                    .replace("\"", "\\\"");
        }

        public static String buildCacheKey(
                Request request,
                WebDavCredentials credentials,
                String realm,
                String algorithm,
                String qop
        ) {
            HttpUrl url = request.url;

            // NUL separators keep fields from merging. Upper-casing the algorithm lets "md5" and
            // "MD5" share one key, but realm and qop are kept as given.
            return url.scheme
                    + "://"
                    + url.host
                    + ":"
                    + url.port
                    + "\0"
                    + credentials.username
                    + "\0"
                    + realm
                    + "\0"
                    + algorithm.toUpperCase(Locale.ROOT)
                    + "\0"
                    + qop;
        }

        public static LinkedHashMap toLowerCaseKeys(Map source) {

            LinkedHashMap<String, String> result = new LinkedHashMap<>();

            for (Map.Entry entry :
                    (Set<Map.Entry>) source.entrySet()) {

                // Entries with null keys are dropped. Keys that become equal after lower-casing
                // keep the value seen last, at the position of the first. For example, "Realm"
                // then "realm" leaves one "realm" entry holding the second value.
                if (entry.getKey() != null) {
                    result.put(
                            ((String) entry.getKey()).toLowerCase(Locale.ROOT),
                            (String) entry.getValue()
                    );
                }
            }

            return result;
        }

}
