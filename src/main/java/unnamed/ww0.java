package unnamed;

import java.io.IOException;

/** The end of the data was reached before a header value was complete. */
public final class ww0 extends IOException {
}
