package unnamed;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * An HTTP media type such as "application/json; charset=utf-8": the full string, its type and
 * subtype in lower case, and the parameters as alternating names and values.
 */
public final class MediaType {
    public static final MediaTypeCompanion Companion = new MediaTypeCompanion();
    /** A token "/" a token: groups 1 and 2 are the type and the subtype. */
    public static final AnchoredRegex TYPE_SUBTYPE =
            new AnchoredRegex("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)");
    /** "; name=value" or "; name=\"quoted value\"": groups 1, 2 (token) and 3 (quoted). */
    public static final AnchoredRegex PARAMETER =
            new AnchoredRegex(";\\s*(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)=(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)|\"([^\"]*)\"))?");
    public final String mediaType;
    public final String type;
    public final String subtype;
    public final String[] parameterNamesAndValues;

    public MediaType(String mediaType, String type, String subtype, String[] parameterNamesAndValues) {
        this.mediaType = mediaType;
        this.type = type;
        this.subtype = subtype;
        this.parameterNamesAndValues = parameterNamesAndValues;
    }

    /** The charset parameter, or null when it is absent or names no charset this runtime knows. */
    public Charset charset() {
        for (int i = 0; i + 1 < parameterNamesAndValues.length; i += 2) {
            if ("charset".equalsIgnoreCase(parameterNamesAndValues[i])) {
                try {
                    return Charset.forName(parameterNamesAndValues[i + 1].toLowerCase(Locale.ROOT));
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MediaType && ((MediaType) other).mediaType.equals(mediaType);
    }

    @Override
    public int hashCode() {
        return mediaType.hashCode();
    }

    @Override
    public String toString() {
        return mediaType;
    }
}
