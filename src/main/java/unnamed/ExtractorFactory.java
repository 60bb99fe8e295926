package unnamed;

import android.net.Uri;

import java.util.Map;

/** Makes the extractors to try on a stream, in order; the URI and response headers may narrow them. */
public interface ExtractorFactory {
    MediaExtractor2[] createExtractors();

    /** Also known as createExtractorsFor; a factory that narrows by URI overrides one of the two. */
    default MediaExtractor2[] createExtractors(Uri uri, Map responseHeaders) {
        return createExtractorsFor(uri, responseHeaders);
    }

    default MediaExtractor2[] createExtractorsFor(Uri uri, Map responseHeaders) {
        return createExtractors();
    }

    /** Sets the lookup of subtitle parsers that later extractors use; a factory without one ignores it. */
    default void setTransferListener(ResourceLookup lookup) {
    }

    /** Factories without settings have nothing to reset or flush. */
    default void reset() {
    }

    default void flush() {
    }
}
