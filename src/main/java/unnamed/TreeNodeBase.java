package unnamed;

/** A node of a box tree (MP4 style): its four-character type id and its kind (2 for containers). */
public abstract class TreeNodeBase {
    public final int id;
    public final int kind;

    protected TreeNodeBase(int id) {
        this(id, 1);
    }

    protected TreeNodeBase(int id, int kind) {
        this.id = id;
        this.kind = kind;
    }

    /** The type id as its four characters, e.g. 0x6D6F6F76 gives "moov". */
    public static String nameOf(int id) {
        return "" + (char) ((id >> 24) & 0xFF) + (char) ((id >> 16) & 0xFF) + (char) ((id >> 8) & 0xFF) + (char) (id & 0xFF);
    }

    @Override
    public String toString() {
        return nameOf(id);
    }
}
