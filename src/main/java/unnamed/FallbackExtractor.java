/*
 * Final subclass of BaseExtractorFactory that adds no members of its own.
 */
package unnamed;

public final class FallbackExtractor extends BaseExtractorFactory {}
