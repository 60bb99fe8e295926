package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Collects the fields of an application/x-www-form-urlencoded body, encoding each name and value
 * as it is added (space as '+', reserved characters and non-ASCII as %XX of UTF-8).
 */
public final class FormBuilder {
    private static final String HEX = "0123456789ABCDEF";
    private static final String FORM_ENCODE_SET = " \"':;<=>@[]^`{}|/\\?#&!$(),~+%";

    public final ArrayList encodedNames = new ArrayList();
    public final ArrayList encodedValues = new ArrayList();

    /** The argument is the unused default-argument mask of the original constructor. */
    public FormBuilder(int unused) {
    }

    public FormBuilder add(String name, String value) {
        encodedNames.add(encode(name));
        encodedValues.add(encode(value));
        return this;
    }

    private static String encode(String text) {
        StringBuilder out = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c == ' ') {
                out.append('+');
            } else if (c < 0x20 || c >= 0x7f || FORM_ENCODE_SET.indexOf(c) >= 0) {
                out.append('%').append(HEX.charAt(c >> 4)).append(HEX.charAt(c & 0xf));
            } else {
                out.append((char) c);
            }
        }
        return out.toString();
    }
}
