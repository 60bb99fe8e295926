package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Holds no state, so the three static instances behave identically.
 */
public final class MetadataLoadPolicy implements WebViewProvider, Recyclable, ContainsExactly {
    public static final MetadataLoadPolicy INSTANCE;
    public static final MetadataLoadPolicy FALLBACK;
    public static final MetadataLoadPolicy TERTIARY;

    public int getMinimumLoadableRetryCount(int dataType) {
        // Data type 7 gets 6 retries; every other type gets 3.
        return dataType == 7 ? 6 : 3;
    }

    @Override
    public boolean accepts(long value) {
        return value == 0L || value == 2147483693L;
    }

    public boolean supportsFormat(Extension extension) {
        String mimeType = extension.sampleMimeType;
        // Must list the same MIME types that createDecoder handles.
        return "application/id3".equals(mimeType) || "application/x-emsg".equals(mimeType) || "application/x-scte35".equals(mimeType) || "application/x-icy".equals(mimeType) || "application/vnd.dvb.ait".equals(mimeType);
    }

    public MetadataDecoder createDecoder(Extension extension) {
        String mimeType = extension.sampleMimeType;
        if (mimeType != null) {
            switch (mimeType) {
                case "application/vnd.dvb.ait":
                    return new TextTrackParser(17);
                case "application/x-icy":
                    return new IcyDecoder();
                case "application/id3":
                    return new Id3Decoder(null);
                case "application/x-emsg":
                    return new CircularQueue(17);
                case "application/x-scte35":
                    return new ScteDecoder();
                default:
                    break;
            }
        }
        // A null or unsupported MIME type logs a failure and returns null.
        Log2.fail(TextUtil.concat("Attempted to create decoder for unsupported MIME type: ", mimeType));
        return null;
    }

    @Override
    public File get(SystemClock_Factory key) {
        // Nothing is cached: get always returns null and put stores nothing.
        return null;
    }

    @Override
    public void put(SystemClock_Factory key, CacheEvictor writer) {
    }

    @Override
    public ModelLoader build(LoaderRegistry registry) {
        return new EmptyModelLoader(0);
    }

    /**
     * Returns Long.MIN_VALUE + 1 if any listed error, or response reason 2008, appears anywhere in
     * the cause chain. Otherwise the delay grows 1000 ms per error, capped at 5000: count 1 → 0, 3
     * → 2000, 7 → 5000.
     */
    public static long getRetryDelayMs(LoadErrorInfo loadErrorInfo) {
        // Throws ClassCastException if the stored exception is not an IOException.
        Throwable throwable = (IOException) loadErrorInfo.exception;
        while (throwable != null) {
            if (throwable instanceof ParserException || throwable instanceof FileNotFoundException || throwable instanceof NetworkException || throwable instanceof ResponseException || throwable instanceof InvalidResponseCodeException && ((InvalidResponseCodeException)throwable).reason == 2008) {
                return -9223372036854775807L;
            }
            throwable = throwable.getCause();
        }
        return Math.min((loadErrorInfo.errorCount - 1) * 1000, 5000);
    }

    /**
     * For HTTP 403, 404, 410, 416, 500 or 503, picks type 1 for 300000 ms if allowed, else type 2
     * for 60000 ms; anything else gives null.
     */
    public static RetryDecision resolveRetry(RetryContext retryContext, LoadErrorInfo loadErrorInfo) {
        IOException exception = (IOException) loadErrorInfo.exception;
        if (exception instanceof InvalidHttpStatusException) {
            int responseCode = ((InvalidHttpStatusException)exception).responseCode;
            if (responseCode == 403 || responseCode == 404 || responseCode == 410 || responseCode == 416 || responseCode == 500 || responseCode == 503) {
                if (retryContext.isAllowed(1)) {
                    return new RetryDecision(1, 300000L);
                }
                if (retryContext.isAllowed(2)) {
                    return new RetryDecision(2, 60000L);
                }
            }
        }
        return null;
    }

    static {
        INSTANCE = new MetadataLoadPolicy();
        FALLBACK = new MetadataLoadPolicy();
        TERTIARY = new MetadataLoadPolicy();
    }
}
