/*
 * Orders lists by comparing their first elements as SortKey; an empty list makes get(0) throw
 * IndexOutOfBoundsException.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

public final class FirstElementComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o2) {
        List list = (List) o;
        List list2 = (List) o2;
        return ((SortKey) list.get(0)).compareTo((SortKey) list2.get(0));
    }
}
