package unnamed;

/**
 * An immutable run of bytes read by index.
 */
public interface ByteSequence {

    int length();

    byte byteAt(int index);
}
