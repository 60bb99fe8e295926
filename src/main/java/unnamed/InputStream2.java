package unnamed;

/** Reads bytes into a buffer: returns the count read, or -1 at the end of the input. */
public interface InputStream2 {
    int read(byte[] buffer, int offset, int length);
}
