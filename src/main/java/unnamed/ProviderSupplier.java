/*
 * Supplies one extractor for a fixed format, chosen by whether a subtitle lookup supports it.
 */
package unnamed;

import androidx.media3.common.Format;

public final class ProviderSupplier implements ExtractorFactory {
    public final SubtitleLookupFactory factory;
    public final Format request;

    public ProviderSupplier(SubtitleLookupFactory factory2, Format request2) {
        this.factory = factory2;
        this.request = request2;
    }

    @Override
    public final MediaExtractor2[] createExtractors() {
        return new MediaExtractor2[]{this.factory.lookup.isAvailable(this.request) ? new SubtitleDecoder(this.factory.lookup.resolve(this.request), null) : new UnknownFormatExtractor(this.request)};
    }
}
