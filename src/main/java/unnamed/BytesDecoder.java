/*
 * Contract for decoding a byte array into an object of a reported class.
 */
package unnamed;

public interface BytesDecoder {
    Class getDataClass();

    Object decode(byte[] data);
}
