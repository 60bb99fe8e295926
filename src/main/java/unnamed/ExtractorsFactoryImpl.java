package unnamed;

/** Makes the one extractor a .ape file is read with: a new ApeExtractor on every call. */
public final class ExtractorsFactoryImpl implements ExtractorFactory {
    @Override
    public final MediaExtractor2[] createExtractors() {
        return new MediaExtractor2[]{new ApeExtractor()};
    }
}
