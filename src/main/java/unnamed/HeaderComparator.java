package unnamed;

import java.util.Comparator;

/** Orders zip file headers by the offset of their local header (kind 1). */
public final class HeaderComparator implements Comparator {
    public final int kind;

    public HeaderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return Long.compare(((ReferenceRecord) a).sequence, ((ReferenceRecord) b).sequence);
    }
}
