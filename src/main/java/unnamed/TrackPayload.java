package unnamed;

import android.os.Bundle;

/** The error part of a library result, sent to a controller in bundled form. */
public interface TrackPayload {
    Bundle toBundle();
}
