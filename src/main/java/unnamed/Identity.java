package unnamed;

import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

/** Small identity helpers: object addresses for debug strings, locale-free names, URI authority. */
public final class Identity {
    private Identity() {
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
