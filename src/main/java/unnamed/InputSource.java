package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * An ASN.1 octet string read as a stream: getInputStream gives its contents, open loads the whole
 * value, and openSafely does the same with a read failure thrown unchecked.
 */
public interface InputSource {
    Asn1Primitive openSafely();

    Asn1Primitive open() throws IOException;

    InputStream getInputStream();
}
