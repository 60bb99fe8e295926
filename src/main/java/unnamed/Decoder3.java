package unnamed;

/**
 * A file information record: what a Decoder2 reads and a LayoutRenderer writes.
 */
public interface Decoder3 {
}
