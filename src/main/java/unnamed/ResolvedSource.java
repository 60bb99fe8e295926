package unnamed;

/**
 * What a resource lookup resolves a format to.
 */
public interface ResolvedSource {
}
