/*
 * Supplies a new one-element array holding a fresh ImageExtractor on each call.
 */
package unnamed;

/**
 * Creates extractor(s).
 */
public final class ExtractorsFactory implements ExtractorFactory {

    @Override
    public MediaExtractor2[] createExtractors() {
        return new MediaExtractor2[] {
                new ImageExtractor()
        };
    }

}
