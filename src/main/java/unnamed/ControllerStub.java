package unnamed;

import android.os.Binder;

/**
 * The controller's own binder, handed to the session with each command so results come back to it.
 */
public class ControllerStub extends Binder {
}
