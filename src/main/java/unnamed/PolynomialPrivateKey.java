/*
 * Holds a multivariate private key's parts exactly as handed in: the parameter set as a plain
 * Object, the byte prefix, public bytes and suffix, four two-dimensional short vectors and seven
 * three-dimensional short tables.
 */
package unnamed;

/** Multivariate private key: prefix, public bytes, four coefficient vectors, seven coefficient tables and a suffix. */
public final class PolynomialPrivateKey extends BaseRequest {
    /**
     * Typed only as Object, so nothing here checks what kind of parameter set it is.
     */
    public final Object parameters;
    public final byte[] prefix;
    public final byte[] publicBytes;
    public final short[][] firstVector;
    public final short[][] secondVector;
    public final short[][] thirdVector;
    public final short[][] fourthVector;
    public final short[][][] firstTable;
    public final short[][][] secondTable;
    public final short[][][] thirdTable;
    public final short[][][] fourthTable;
    public final short[][][] fifthTable;
    public final short[][][] sixthTable;
    public final short[][][] seventhTable;
    public final byte[] suffix;

    /**
     * Assigns every array reference directly, with no copying or length checks, so a caller that
     * later changes one of its arrays changes this key as well; super(true) runs before any field
     * is set.
     */
    public PolynomialPrivateKey(Object parameters, byte[] prefix, byte[] publicBytes, short[][] firstVector, short[][] secondVector, short[][] thirdVector, short[][] fourthVector, short[][][] firstTable, short[][][] secondTable, short[][][] thirdTable, short[][][] fourthTable, short[][][] fifthTable, short[][][] sixthTable, short[][][] seventhTable, byte[] suffix) {
        super(true);
        this.parameters = parameters;
        this.prefix = prefix;
        this.publicBytes = publicBytes;
        this.firstVector = firstVector;
        this.secondVector = secondVector;
        this.thirdVector = thirdVector;
        this.fourthVector = fourthVector;
        this.firstTable = firstTable;
        this.secondTable = secondTable;
        this.thirdTable = thirdTable;
        this.fourthTable = fourthTable;
        this.fifthTable = fifthTable;
        this.sixthTable = sixthTable;
        this.seventhTable = seventhTable;
        this.suffix = suffix;
    }
}
