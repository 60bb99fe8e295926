package unnamed;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses media type strings into MediaType.
 */
public final class MediaTypes {
    private static final Pattern TYPE_SUBTYPE =
            Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)");
    private static final Pattern PARAMETER =
            Pattern.compile(";\\s*(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)=(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)|\"([^\"]*)\"))?");

    private MediaTypes() {
    }

    /** Throws IllegalArgumentException when the string is not a media type. */
    public static MediaType parseMediaType(String value) {
        Matcher typeSubtype = TYPE_SUBTYPE.matcher(value);
        if (!typeSubtype.lookingAt()) {
            throw new IllegalArgumentException("No subtype found for: \"" + value + "\"");
        }
        String type = typeSubtype.group(1).toLowerCase(Locale.ROOT);
        String subtype = typeSubtype.group(2).toLowerCase(Locale.ROOT);
        ArrayList<String> parameters = new ArrayList<>();
        Matcher parameter = PARAMETER.matcher(value);
        int s = typeSubtype.end();
        while (s < value.length()) {
            parameter.region(s, value.length());
            if (!parameter.lookingAt()) {
                throw new IllegalArgumentException("Parameter is not formatted correctly: \""
                        + value.substring(s) + "\" for: \"" + value + "\"");
            }
            String name = parameter.group(1);
            if (name != null) {
                String token = parameter.group(2);
                if (token == null) {
                    token = parameter.group(3);
                } else if (token.startsWith("'") && token.endsWith("'") && token.length() > 2) {
                    token = token.substring(1, token.length() - 1);
                }
                parameters.add(name);
                parameters.add(token);
            }
            s = parameter.end();
        }
        return new MediaType(value, type, subtype, parameters.toArray(new String[0]));
    }
}
