/*
 * Declares one method that reads bytes into an array from an offset and returns an int.
 */
package unnamed;

public interface ByteSource2 {
    int readInto(byte[] array, int offset, int limit);
}
