/*
 * Fixed parameter sets, each pairing a field size with counts of oil and vinegar variables and a
 * variant number of 0, 1 or 2. The constructor takes the total variable count and derives
 * vinegarCount from it. packedLength gives the byte length of a packed sequence, halving it for
 * field size 16.
 */
package unnamed;

public final class UovParameters
{
    public static final UovParameters IS = new UovParameters(
        "uov-is", 16, 160, 64, 0);
    public static final UovParameters IS_PKC = new UovParameters(
        "uov-is-pkc", 16, 160, 64, 1);
    public static final UovParameters IS_PKC_SKC = new UovParameters(
        "uov-is-pkc-skc", 16, 160, 64, 2);

    public static final UovParameters IP = new UovParameters(
        "uov-ip", 256, 112, 44, 0);
    public static final UovParameters IP_PKC = new UovParameters(
        "uov-ip-pkc", 256, 112, 44, 1);
    public static final UovParameters IP_PKC_SKC = new UovParameters(
        "uov-ip-pkc-skc", 256, 112, 44, 2);

    public static final UovParameters III = new UovParameters(
        "uov-iii", 256, 184, 72, 0);
    public static final UovParameters III_PKC = new UovParameters(
        "uov-iii-pkc", 256, 184, 72, 1);
    public static final UovParameters III_PKC_SKC = new UovParameters(
        "uov-iii-pkc-skc", 256, 184, 72, 2);

    public static final UovParameters V = new UovParameters(
        "uov-v", 256, 244, 96, 0);
    public static final UovParameters V_PKC = new UovParameters(
        "uov-v-pkc", 256, 244, 96, 1);
    public static final UovParameters V_PKC_SKC = new UovParameters(
        "uov-v-pkc-skc", 256, 244, 96, 2);

    public final String name;
    public final int fieldSize, oilCount, vinegarCount;
    public final int variant;

    /**
     * The third argument is the total variable count, not the vinegar count; oilCount is
     * subtracted from it.
     */
    public UovParameters(String name, int fieldSize, int vinegarPlusOil, int oilCount, int variant)
    {
        this.name = name;
        this.fieldSize = fieldSize;
        this.oilCount = oilCount;
        // Example: IS has a total of 160 and 64 oil variables, so vinegarCount is 96; V gives 244
        // - 96 = 148.
        this.vinegarCount = vinegarPlusOil - oilCount;
        this.variant = variant;

    }

    /**
     * Compute the expected length of packed representation of a sequence
     * of field elements of length {@code count}.
     * When the field size is 16, two elements per byte.
     */
    public final int packedLength(int count)
    {
        // Example: 5 elements with field size 16 take (5 + 1) >>> 1 = 3 bytes; with field size 256
        // they take 5 bytes.
        return (fieldSize == 16) ? (count + 1) >>> 1 : count;
    }
}
