/*
 * An immutable key of three strings, any of which may be null, whose equals and hashCode both use
 * all three.
 */
package unnamed;

import java.util.Objects;

public final class SelectionKey2 {
    public final String primaryKey;
    public final String secondaryKey;
    public final String tertiaryKey;
    public SelectionKey2(String primaryKey, String secondaryKey, String tertiaryKey) {
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        this.tertiaryKey = tertiaryKey;
    }

    @Override
    public final boolean equals(Object another) {
        if(this != another) {
            if(another != null
                && SelectionKey2.class == another.getClass()) {
                SelectionKey2 that = (SelectionKey2)another;
                if(!Objects.equals(this.primaryKey, that.primaryKey)
                    || !Objects.equals(this.secondaryKey, that.secondaryKey)
                    || !Objects.equals(this.tertiaryKey, that.tertiaryKey)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Null primary, secondary or tertiary keys hash as 0.
        int result = Objects.hashCode(this.primaryKey);
        // Multiplier 31 per field, e.g. ("a", null, null) hashes to 97 * 31 * 31 = 93217.
        result = result * 31 + (this.secondaryKey != null?this.secondaryKey.hashCode():0);
        result = result * 31 + (this.tertiaryKey != null?this.tertiaryKey.hashCode():0);
        return result;
    }
}
