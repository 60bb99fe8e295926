package unnamed;

/** Registered numeric code of a multi-tree parameter set (0: none). */
public final class MultiTreeOidCode extends TreeOidCode {
    public MultiTreeOidCode(int value) {
        super(value);
    }
}
