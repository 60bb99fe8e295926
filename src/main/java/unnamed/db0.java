package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset SMB2 strings are written in: d is UTF-16LE, two bytes a character. */
public final class db0 {
   public static final Charset d = StandardCharsets.UTF_16LE;
}
