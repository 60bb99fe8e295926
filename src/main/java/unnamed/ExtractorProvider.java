/*
 * Supplies a single AacExtractor, in a new array on each call.
 */
package unnamed;

public final class ExtractorProvider implements ExtractorFactory {
    @Override
    public final MediaExtractor2[] createExtractors() {
        return new MediaExtractor2[]{new AacExtractor()};
    }
}
