/*
 * Holds one process-wide list and one lock object, both created once when the class loads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Logger;

public abstract class SharedState {
  public static final ArrayList LIST;
  public static final Object LOCK;

  static {
    Logger.getLogger(SharedState.class.getName());
    LIST = new ArrayList<>();
    LOCK = new Object();
  }
}
