package unnamed;

/** Registered numeric code of a multi-tree parameter set (0: none). */
public final class MultiTreeOidCode extends Object {
    public final int value;

    public MultiTreeOidCode(int value) {
        super();
        this.value = value;
    }
}
