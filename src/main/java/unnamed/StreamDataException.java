/*
 * An IOException subclass that adds no members, so it is caught or thrown by type alone.
 */
package unnamed;

import java.io.IOException;

public final class StreamDataException extends IOException {
}
