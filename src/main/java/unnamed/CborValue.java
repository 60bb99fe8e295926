package unnamed;

/**
 * A CBOR data item. Items order first by major type (the top three bits of the initial byte), then
 * by the rules of their own type; the depth counts the nesting of arrays and maps.
 */
public abstract class CborValue implements Comparable {

    /** The major type (0 to 7) of a CBOR initial byte. */
    public static int orderOf(byte initialByte) {
        return (initialByte >> 5) & 7;
    }

    public static int majorTypeOf(byte initialByte) {
        return orderOf(initialByte);
    }

    /** Major type of this item, the first ordering key. A subclass overrides this or getMajorType. */
    public int majorTypeOrder() {
        return getMajorType();
    }

    /** Same as majorTypeOrder. */
    public int getMajorType() {
        return majorTypeOrder();
    }

    /** 1 for a leaf item; 1 plus the deepest child for arrays and maps. */
    public int getDepth() {
        return 1;
    }
}
