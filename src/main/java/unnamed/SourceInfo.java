package unnamed;

/**
 * The parameter set a private key held as bytes (ByteArrayDataSource) belongs to.
 */
public final class SourceInfo {
}
