/*
 * Range-decoder input: the constructor requires a zero first byte, loads the next four bytes as
 * the code word and sets range to all ones; normalize shifts in one more byte whenever the top
 * byte of range becomes zero.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitInputReader extends RangeBitDecoder {
    public final DataInputStream input;

    public BitInputReader(InputStream in) throws IOException {
        input = new DataInputStream(in);
        if (input.readUnsignedByte() != 0) throw new FormatException();

        code = input.readInt();
        range = 0xFFFFFFFF;
    }

    @Override
    public final void normalize() throws IOException {
        if ((range & 0xFF000000) == 0) {
            code = (code << 8) | input.readUnsignedByte();
            range <<= 8;
        }
    }

    /** The current code word of the range decoder. */
    @Override
    public final Object getValue() {
        return code;
    }
}
