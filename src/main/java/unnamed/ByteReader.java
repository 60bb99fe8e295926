/*
 * Declares one method that fills part of a byte array, given an offset and length.
 */
package unnamed;

public interface ByteReader {

   int readInto(byte[] b, int off, int len);
}
