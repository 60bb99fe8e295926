/*
 * Wraps a header value that is compared by its string. Two instances are equal, and hash alike,
 * when their values are equal.
 */
package unnamed;

public final class StringHeader {
    public final String value;

    public StringHeader(String str) {
        this.value = str;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof StringHeader)) {
            return false;
        }
        // value must be non-null; otherwise equals and hashCode throw NullPointerException.
        return this.value.equals(((StringHeader) obj).value);
    }

    public final int hashCode() {
        return this.value.hashCode();
    }

    public final String toString() {
        return StringUtil.build(new StringBuilder("StringHeaderFactory{value='"), this.value, "'}");
    }
}
