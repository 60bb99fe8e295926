package unnamed;

import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

/** Small identity helpers: object addresses for debug strings, locale-free names, URI authority. */
public final class Identity {
    /**
     * The Kyber NTT twiddle factors: 17^bitrev7(i) times 2^16 modulo 3329 (Montgomery form), centred on 0.
     */
    public static final short[] zetas = {
        -1044, -758, -359, -1517, 1493, 1422, 287, 202, -171, 622, 1577, 182, 962, -1202, -1474, 1468,
        573, -1325, 264, 383, -829, 1458, -1602, -130, -681, 1017, 732, 608, -1542, 411, -205, -1571,
        1223, 652, -552, 1015, -1293, 1491, -282, -1544, 516, -8, -320, -666, -1618, -1162, 126, 1469,
        -853, -90, -271, 830, 107, -1421, -247, -951, -398, 961, -1508, -725, 448, -1065, 677, -1275,
        -1103, 430, 555, 843, -1251, 871, 1550, 105, 422, 587, 177, -235, -291, -460, 1574, 1653,
        -246, 778, 1159, -147, -777, 1483, -602, 1119, -1590, 644, -872, 349, 418, 329, -156, -75,
        817, 1097, 603, 610, 1322, -1285, -1465, 384, -1215, -136, 1218, -1335, -874, 220, -1187, -1659,
        -1185, -1530, -1278, 794, -1510, -854, -870, 478, -108, -308, 996, 991, 958, -1460, 1522, 1628,
    };

    private Identity() {
    }

    /** The high parts t1 of a key's t, 10 bits each, little-endian: 320 bytes per polynomial. */
    public static byte[] encodePublicKey(ResultPolyVector t1, KeyConfig cfg) {
        byte[] out = new byte[cfg.outputCount * 320];
        for (int i = 0; i < cfg.outputCount; i++) {
            int[] c = t1.polys[i].coeffs;
            int base = i * 320;
            for (int j = 0; j < Poly.N / 4; j++) {
                int pos = base + 5 * j;
                out[pos] = (byte) c[4 * j];
                out[pos + 1] = (byte) ((c[4 * j] >> 8) | (c[4 * j + 1] << 2));
                out[pos + 2] = (byte) ((c[4 * j + 1] >> 6) | (c[4 * j + 2] << 4));
                out[pos + 3] = (byte) ((c[4 * j + 2] >> 4) | (c[4 * j + 3] << 6));
                out[pos + 4] = (byte) (c[4 * j + 3] >> 2);
            }
        }
        return out;
    }

    /** Identity hash code of obj in hex, as in Object.toString(). */
    public static String hexAddress(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    /** Lower case without the device locale (no Turkish dotless i in keys). */
    public static String toLowerInvariant(String str) {
        return str.toLowerCase(Locale.ROOT);
    }

    /** The authority of uri, null for none. */
    public static String getAuthority(Uri uri) {
        return uri == null ? null : uri.getAuthority();
    }

    /** The document-tree picker, asked again for access to a volume. */
    public static Intent buildAccessRequest() {
        return IntentFactory.createOpenDocumentTreeIntent();
    }
}
