package unnamed;

import android.os.Bundle;

/** An item of a library result: bundled for a controller of the given interface version, with or without its local configuration. */
public interface MediaEntry {
    Bundle toBundle(int controllerInterfaceVersion, boolean withLocalConfiguration);
}
