/*
 * Extractor factory that returns a one-element array chosen by extractorType: 0 gives a
 * ConfiguredExtractor built with 0, and any other value gives an AdtsStreamExtractor.
 */
package unnamed;

public final class ExtractorSelector implements ExtractorFactory {
  /**
   * Read on each createExtractors call, so a change affects only later calls.
   */
  public int extractorType;

  @Override
  public MediaExtractor2[] createExtractors() {
    MediaExtractor2[] extractors;
    switch (extractorType) {
      case 0:
        extractors = new MediaExtractor2[1];
        ConfiguredExtractor extractor = new ConfiguredExtractor(0);
        extractors[0] = extractor;
        return extractors;

      default:
        extractors = new MediaExtractor2[1];
        AdtsStreamExtractor adts = new AdtsStreamExtractor();
        extractors[0] = adts;
        return extractors;
    }

  }
}
