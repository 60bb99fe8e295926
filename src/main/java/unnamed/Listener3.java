/*
 * Callback contract with three events: connection with a timestamp adjuster, connector and session
 * info; close; and error with flags and a payload, which may throw ParserException.
 */
package unnamed;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;

public interface Listener3 {

    void onConnect(TimestampAdjuster request, Connector outputConnector, SessionInfo sessionInfo);

    void onClose();

    void onError(int flags, ParsableByteArray payload) throws ParserException;
}
