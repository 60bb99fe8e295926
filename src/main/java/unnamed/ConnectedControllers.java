package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The controllers connected to a session.
 */
public class ConnectedControllers {
    private final Set<ControllerInfo> controllers = new LinkedHashSet<>();

    /** Records a controller as connected, or drops it when it disconnected. */
    public synchronized void update(ControllerInfo controller, boolean connected) {
        if (connected) {
            controllers.add(controller);
        } else {
            controllers.remove(controller);
        }
    }

    public void addController(ControllerInfo controller) {
        update(controller, true);
    }
}
