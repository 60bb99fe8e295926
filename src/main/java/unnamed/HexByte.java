package unnamed;

/**
 * A byte together with its two-character hex form.
 */
public interface HexByte {
    byte asByte();

    String asHex();
}
