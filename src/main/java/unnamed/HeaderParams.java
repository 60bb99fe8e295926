package unnamed;

import java.util.LinkedHashMap;
import java.util.function.UnaryOperator;

/**
 * The parameters of a header value such as Content-Disposition
 * ({@code form-data; name="newfile"; filename="a.txt"}), by name. A part without '=' is stored
 * with a null value.
 */
public class HeaderParams extends LinkedHashMap<String, String> {

    /**
     * Splits value at delimiter into name=value pairs, trimmed; unquote strips the surrounding
     * double quotes of a value, and decoder (if given) is applied to each value.
     */
    public static HeaderParams parse(String value, String delimiter, boolean unquote, UnaryOperator<String> decoder) {
        HeaderParams params = new HeaderParams();
        if (value == null) {
            return params;
        }
        for (String part : value.split(java.util.regex.Pattern.quote(delimiter))) {
            String[] pair = part.split("=", 2);
            String name = pair[0].trim();
            String paramValue = null;
            if (pair.length > 1) {
                paramValue = pair[1].trim();
                if (unquote && paramValue.length() >= 2 && paramValue.startsWith("\"") && paramValue.endsWith("\"")) {
                    paramValue = paramValue.substring(1, paramValue.length() - 1);
                }
                if (decoder != null) {
                    paramValue = decoder.apply(paramValue);
                }
            }
            params.put(name, paramValue);
        }
        return params;
    }

    public String getParam(String name) {
        return get(name);
    }
}
