package unnamed;

/**
 * The sizes of a parameter set (2, 3 or 5): outputCount x inputCount matrix, the bound eta of the
 * secret coefficients and the bytes of one packed secret polynomial; xof is the SHAKE256 the key
 * derivation absorbs into.
 */
public final class KeyConfig {
    public final int outputCount;
    public final int inputCount;
    public final int eta;
    public final int polyBytes;
    public final ShakeDigest xof = new ShakeDigest();

    public KeyConfig(int parameterSet) {
        switch (parameterSet) {
            case 2:
                outputCount = 4;
                inputCount = 4;
                eta = 2;
                break;
            case 3:
                outputCount = 6;
                inputCount = 5;
                eta = 4;
                break;
            case 5:
                outputCount = 8;
                inputCount = 7;
                eta = 2;
                break;
            default:
                throw new IllegalArgumentException("unknown parameter set " + parameterSet);
        }
        polyBytes = eta == 2 ? 96 : 128;
    }
}
