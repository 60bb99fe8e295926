/*
 * Three-part version stored as signed bytes. Ordering packs the parts into one int, while equals
 * and hashCode compare the parts by value. toString prints each part as an unsigned number, joined
 * by dots. toByteComponent limits input to 0–127 before the narrowing cast.
 */
package unnamed;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

public final class SemanticVersion implements Comparable {
    public final byte major;
    public final byte minor;
    public final byte patch;

    static {
        Pattern.compile("\\b(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\b");
    }

    public SemanticVersion(byte major, byte minor, byte patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    /**
     * Limited to 0–127 because the fields are signed bytes. Out-of-range input calls Log2.fail and, if
     * that returns, gives 0.
     */
    public static byte toByteComponent(int value) {
        if (value < 0 || value > 127) {
            Log2.fail("Version component out of supported range (0-127)");
            return 0;
        }
        return (byte) value;
    }

    public final int compareComponents(int major, int minor, int patch) {
        // Packs the parts into bits 16 and up, 8–15 and 0–7. 1.2.3 becomes 0x010203 = 66051 and
        // 1.3.0 becomes 0x010300 = 66304, so with parts in 0–127 the ints order the same way as
        // the versions.
        int current = (this.major << 16) | (this.minor << 8) | this.patch;
        int other = (major << 16) | (minor << 8) | patch;
        return Integer.compare(current, other);
    }

    @Override
    public final int compareTo(Object o) {
        // Throws ClassCastException for any argument that is not a SemanticVersion.
        SemanticVersion other = (SemanticVersion) o;
        return compareComponents(other.major, other.minor, other.patch);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        SemanticVersion that = (SemanticVersion) obj;
        return major == that.major && minor == that.minor && patch == that.patch;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(major, minor, patch);
    }

    @Override
    public final String toString() {
        Locale locale = Locale.ROOT;
        // The & 0xFF mask prints each byte in the range 0–255 instead of as a signed value.
        return (major & 0xFF) + "." + (minor & 0xFF) + "." + (patch & 0xFF);
    }
}
