package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Charsets by the names the protocol code uses; SMB's "Unicode" is UTF-16 little-endian. */
public final class Charsets {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    public static final Charset UTF_16 = StandardCharsets.UTF_16;
    public static final Charset UTF_16LE = StandardCharsets.UTF_16LE;
    public static final Charset UNICODE = StandardCharsets.UTF_16LE;
    public static final Charset TWO_BYTE = StandardCharsets.UTF_16LE;
}
