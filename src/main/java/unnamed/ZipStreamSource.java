/*
 * Declares parsing from a raw byte range, then access to the header, body, trailer, payload and
 * checksum.
 */
package unnamed;

import java.util.zip.ZipException;

public interface ZipStreamSource {

    void readFrom(byte[] raw, int rawPosition, int declaredLength) throws ZipException;

    HeaderId getHeader();

    HeaderId getBody();

    byte[] getPayload();

    byte[] getChecksum();

    HeaderId getTrailer();

}
