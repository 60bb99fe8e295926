package unnamed;

import java.io.IOException;

/** A dynamic manifest stayed older than the one already expired, after every allowed reload. */
public final class StaleManifestException extends IOException {
}
