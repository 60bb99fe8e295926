package unnamed;

import java.io.IOException;

/**
 * An RPC conformant varying UTF-16 string: maximum count, offset and actual count, then the
 * characters. value is null until read.
 */
public final class WideString implements Structure {
    public String value;

    @Override
    public final void readFrom(Grammar grammar) throws IOException {
        grammar.setWidth(BitWidth.FOUR);
        DataInput rdr = (DataInput) grammar.input;
        rdr.readInt();
        int offset = rdr.readInt();
        int count = rdr.readInt();
        for (int i = 0; i < offset; i++) {
            rdr.readUnsignedShort();
        }
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append((char) rdr.readUnsignedShort());
        }
        // The count includes the terminating NUL, which is not part of the value.
        int end = sb.length();
        if (end > 0 && sb.charAt(end - 1) == 0) {
            sb.setLength(end - 1);
        }
        value = sb.toString();
    }

    @Override
    public final void afterRead(Grammar grammar) {
    }

    @Override
    public final void writeTo(Grammar grammar) {
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof WideString && java.util.Objects.equals(value, ((WideString) obj).value);
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    @Override
    public final String toString() {
        return value == null ? "null" : '"' + value + '"';
    }
}
