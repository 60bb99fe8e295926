package unnamed;

/**
 * Parameter set of a KeyedCipher key: its table of count entries of width bits each. The set
 * registers its algorithm identifier in AlgorithmOids.keyedCipherOids.
 */
public final class fb3 extends ParameterSet {
    public final Table table;

    public fb3(String name, int count, int width, ObjectIdentifier oid) {
        super(name, AlgorithmOids.keyedCipherOids, oid);
        this.table = new Table(count, width);
    }

    /** Entry count and entry width in bits. */
    public static final class Table {
        public final int count;
        public final int width;

        public Table(int count, int width) {
            this.count = count;
            this.width = width;
        }
    }
}
