/*
 * Declares a length query and a write step taking a Decoder3 and a ZeroPaddingWriter.
 */
package unnamed;

public interface LayoutRenderer {
    int getLength();

    void write(Decoder3 decoder3, ZeroPaddingWriter zeroPaddingWriter);
}
