/*
 * Pairs a label with a raw list. toString builds its text by passing a new StringBuilder, a
 * TypedHolder(15) and this object to MediaUtil.appendToken.
 */
package unnamed;

import java.util.ArrayList;

public final class NamedItemList {
    public final String label;
    public final ArrayList items;

    public NamedItemList(String label, ArrayList items) {
        this.label = label;
        this.items = items;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        MediaUtil.appendToken(sb, new TypedHolder(15), this);
        return sb.toString();
    }
}
