package unnamed;

import java.util.ArrayList;

/** The callbacks registered with a host's state, in registration order. */
public final class StateCallbacks {
    public final ArrayList registered = new ArrayList();

    public void register(Object callback) {
        registered.add(callback);
    }
}
