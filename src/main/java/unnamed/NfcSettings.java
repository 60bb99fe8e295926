package unnamed;

/**
 * The state of an LZMA coder, 0 to 11, set by the kinds of the last few symbols; below 7 the last
 * symbol was a literal.
 */
public final class NfcSettings {
    public int value;
}
