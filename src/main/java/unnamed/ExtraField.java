package unnamed;

import java.util.Arrays;

/** The raw EXTRA field of a gzip member header (RFC 1952 FLG.FEXTRA). */
public final class ExtraField {
    public final byte[] data;

    public ExtraField(byte[] data) {
        this.data = data == null ? new byte[0] : data.clone();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ExtraField && Arrays.equals(data, ((ExtraField) obj).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
