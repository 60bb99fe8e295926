package unnamed;

/** Registered numeric code of a tree parameter set (0: none). */
public final class TreeOidCode extends Object {
    public final int value;

    public TreeOidCode(int value) {
        super();
        this.value = value;
    }
}
