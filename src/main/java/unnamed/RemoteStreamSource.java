/*
 * Adapts a BodyStream. open() reads all of its bytes into a ByteArrayBox2, and getInputStream()
 * returns the stream itself.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class RemoteStreamSource implements InputSource {
    public BodyStream bodySource;

    @Override
    public Asn1Primitive openSafely() {
        try {
            return open();
        } catch (IOException e) {
            ModeDelegate.throwIoException(e, e.getMessage());
            // This is reached only if throwIoException returns, and the caller then gets null.
            return null;
        }
    }

    @Override
    public Asn1Primitive open() throws IOException {
        return new ByteArrayBox2(bodySource.readBytes());
    }

    @Override
    public InputStream getInputStream() {
        return bodySource;
    }
}
