package unnamed;

/**
 * What a font-family XML resource reads as: bundled font files or a provider request.
 */
public interface FontFamilyResult {
}
