package unnamed;

import android.os.Bundle;

/** A command result that a controller is sent in bundled form. */
public interface ResultValue {
    Bundle toBundle();
}
