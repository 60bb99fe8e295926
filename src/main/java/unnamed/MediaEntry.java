package unnamed;

import android.os.Bundle;

/** A media item as sessions and controllers exchange it: bundled for the other side's interface version, with or without its local configuration. */
public interface MediaEntry {
    Bundle toBundle(int controllerInterfaceVersion, boolean withLocalConfiguration);

    /** The item bundled for a session of that interface version (toBundle's other name). */
    default Bundle forIndex(int interfaceVersion, boolean withLocalConfiguration) {
        return toBundle(interfaceVersion, withLocalConfiguration);
    }
}
