package unnamed;

import android.net.Uri;

import java.util.Map;

/** Makes the extractors to try on a stream, in order; the URI and response headers may narrow them. */
public interface ExtractorFactory {
    MediaExtractor2[] createExtractors();

    default MediaExtractor2[] createExtractors(Uri uri, Map responseHeaders) {
        return createExtractors();
    }
}
