package unnamed;

/**
 * The file information record with the single flag FlagSerializer writes.
 */
public final class FlagDecoder implements Decoder3 {
}
