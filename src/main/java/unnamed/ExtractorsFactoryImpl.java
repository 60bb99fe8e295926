package unnamed;

public final class ExtractorsFactoryImpl implements ExtractorProvider {
    @Override
    public final MediaExtractor2[] createExtractors() {
        return new MediaExtractor2[]{new StreamExtractor()};
    }
}
