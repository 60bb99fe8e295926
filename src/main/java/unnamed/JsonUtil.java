package unnamed;

import com.google.gson.Gson;

/** The one Gson instance the app stores its preference lists and maps with. */
public final class JsonUtil {
    public static final Gson gson = new Gson();

    private JsonUtil() {
    }
}
