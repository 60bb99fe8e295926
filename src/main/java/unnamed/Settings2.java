package unnamed;

/**
 * Parameter set of the layered multivariate (table) keys: version (1: the compact form that keeps
 * only the levels table), the vinegar count v1 and the two oil layer sizes o1 and o2; m equations
 * over n = v1 + o1 + o2 variables. The set registers its algorithm identifier in
 * AlgorithmOids.tableSetOids.
 */
public final class Settings2 extends ParameterSet {
    public final int version;
    public final int v1;
    public final int o1;
    public final int o2;
    public final int m;
    public final int n;
    /** Number of variables, the size of each table row. */
    public final int nodeCount;

    public Settings2(String name, int version, int v1, int o1, int o2, ObjectIdentifier oid) {
        super(name, AlgorithmOids.tableSetOids, oid);
        this.version = version;
        this.v1 = v1;
        this.o1 = o1;
        this.o2 = o2;
        this.m = o1 + o2;
        this.n = v1 + o1 + o2;
        this.nodeCount = n;
    }
}
