package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Reads definite-length CBOR items from a stream. readHeader looks at the next item's initial byte
 * without consuming it; the other reads consume the item's header and argument (and, for byte and
 * text strings, its content).
 */
public final class CborReader {
    private final PushbackInputStream in;

    public CborReader(InputStream in) {
        this.in = new PushbackInputStream(in, 1);
    }

    /** The next item's header, or null at the end of the input. */
    public CborHeader readHeader() throws IOException {
        int b = in.read();
        if (b < 0) {
            return null;
        }
        in.unread(b);
        return new CborHeader(b);
    }

    /** Fails unless the next item has the given major type bits (0x00, 0x20 ... 0xE0). */
    public void expectMajorType(byte majorType) throws IOException {
        CborHeader header = readHeader();
        if (header == null) {
            throw new EOFException("end of CBOR input");
        }
        if (header.initialByte != majorType) {
            throw new IOException("expected major type " + ((majorType >> 5) & 7) + " but was "
                    + ((header.initialByte >> 5) & 7));
        }
    }

    /** An unsigned or negative integer item: its value (-1 - argument for a negative one). */
    public long readLength() throws IOException {
        int initial = readInitial();
        long argument = readArgument(initial);
        return (initial & 0xE0) == 0x20 ? -1L - argument : argument;
    }

    /** The content of a byte or text string item. */
    public byte[] readBytes() throws IOException {
        long length = readArgument(readInitial());
        if (length > Integer.MAX_VALUE) {
            throw new IOException("CBOR string too long: " + length);
        }
        byte[] chunk = new byte[(int) Math.min(length, 8192)];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(chunk.length);
        long remaining = length;
        while (remaining > 0) {
            int n = in.read(chunk, 0, (int) Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new EOFException("end of CBOR input inside a string");
            }
            bytes.write(chunk, 0, n);
            remaining -= n;
        }
        return bytes.toByteArray();
    }

    /** A simple value item false (0xF4) or true (0xF5). */
    public boolean readBoolean() throws IOException {
        int initial = readInitial();
        if (initial == 0xF4) {
            return false;
        }
        if (initial == 0xF5) {
            return true;
        }
        throw new IOException("expected a boolean but initial byte was " + initial);
    }

    /** Entry count of a map item. */
    public long readMapLength() throws IOException {
        return readArgument(readInitial());
    }

    /** Element count of an array item. */
    public long readArrayLength() throws IOException {
        return readArgument(readInitial());
    }

    private int readInitial() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException("end of CBOR input");
        }
        return b;
    }

    /** The argument after an initial byte: info 0-23 itself, 24-27 the next 1, 2, 4 or 8 bytes. */
    private long readArgument(int initial) throws IOException {
        int info = initial & 0x1F;
        if (info < 24) {
            return info;
        }
        if (info > 27) {
            throw new IOException("unsupported additional info " + info);
        }
        int count = 1 << (info - 24);
        long value = 0;
        for (int i = 0; i < count; i++) {
            value = (value << 8) | readInitial();
        }
        if (value < 0) {
            throw new IOException("CBOR argument out of range");
        }
        return value;
    }
}
