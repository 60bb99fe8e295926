package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The callbacks waiting on pending requests, by request; a request leaves once its result came. */
public final class CallbackRegistry {
    public final Map listeners = new HashMap();
}
