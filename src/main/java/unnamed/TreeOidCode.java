package unnamed;

/** Registered numeric code of a tree parameter set (0: none). */
public class TreeOidCode {
    public final int value;

    public TreeOidCode(int value) {
        this.value = value;
    }
}
