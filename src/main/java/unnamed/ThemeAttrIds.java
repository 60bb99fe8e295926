/*
 * A fixed table of twelve attribute resource ids, kept in ascending numeric order.
 */
package unnamed;

public abstract class ThemeAttrIds {

    public static final int[] attributeIds;

    static {
        attributeIds = new int[]{16842948, 16842987, 16842993, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777, 2130968819, 2130968932, 2130968964, 2130968971};
    }
}
