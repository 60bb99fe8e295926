/*
 * Groups several unrelated callbacks on one class that has no instance fields. It is a factory for
 * media3 metadata decoders keyed by sample MIME type, makes retry and fallback decisions for
 * media3 load errors, acts as a disk cache that stores and returns nothing, and is a loader
 * factory that hands out a NullModelLoader. Because no instance holds state, INSTANCE, FALLBACK
 * and TERTIARY behave identically.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import androidx.media3.common.Format;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.extractor.metadata.MetadataDecoder;
import androidx.media3.extractor.metadata.dvbsi.AppInfoTableDecoder;
import androidx.media3.extractor.metadata.emsg.EventMessageDecoder;
import androidx.media3.extractor.metadata.icy.IcyDecoder;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.media3.extractor.metadata.scte35.SpliceInfoDecoder;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;

public final class MetadataLoadPolicy implements WebViewProvider, Recyclable, ContainsExactly {
    public static final MetadataLoadPolicy INSTANCE;
    public static final MetadataLoadPolicy FALLBACK;
    public static final MetadataLoadPolicy TERTIARY;

    /**
     * Data type 7 gets six retries; every other type gets three.
     */
    public int getMinimumLoadableRetryCount(int dataType) {
        return dataType == 7 ? 6 : 3;
    }

    @Override
    public boolean accepts(long value) {
        return value == 0L || value == 2147483693L;
    }

    /**
     * Lists exactly the MIME types that createDecoder can build, so checking this first keeps
     * createDecoder off its failure path.
     */
    public boolean supportsFormat(Format extension) {
        String mimeType = extension.sampleMimeType;
        return "application/id3".equals(mimeType) || "application/x-emsg".equals(mimeType) || "application/x-scte35".equals(mimeType) || "application/x-icy".equals(mimeType) || "application/vnd.dvb.ait".equals(mimeType);
    }

    public MetadataDecoder createDecoder(Format extension) {
        String mimeType = extension.sampleMimeType;
        if (mimeType != null) {
            switch (mimeType) {
                case "application/vnd.dvb.ait":
                    return new AppInfoTableDecoder();
                case "application/x-icy":
                    return new IcyDecoder();
                case "application/id3":
                    return new Id3Decoder(null);
                case "application/x-emsg":
                    return new EventMessageDecoder();
                case "application/x-scte35":
                    return new SpliceInfoDecoder();
                default:
                    break;
            }
        }
        // Reached for a null or unknown MIME type; if Log2.fail returns, the caller gets null.
        Log2.fail("Attempted to create decoder for unsupported MIME type: " + mimeType);
        return null;
    }

    @Override
    public File get(Key key) {
        return null;
    }

    @Override
    public void put(Key key, DiskCache.Writer writer) {
    }

    @Override
    public ModelLoader createLoader(SelectionController registry) {
        return new NullModelLoader();
    }

    /**
     * Walks the whole cause chain. If any cause is a parser, missing-file, cleartext,
     * ResponseException or DataSourceException with reason 2008, it returns -9223372036854775807
     * instead of a delay. Otherwise the delay grows by one second per earlier error, capped at
     * five: errorCount 1 gives 0 ms, 3 gives 2000 ms, and 8 gives 5000 ms.
     */
    public static long getRetryDelayMs(LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
        // The stored exception must be an IOException; anything else fails this cast.
        Throwable throwable = (IOException) loadErrorInfo.exception;
        while (throwable != null) {
            if (throwable instanceof ParserException || throwable instanceof FileNotFoundException || throwable instanceof HttpDataSource.CleartextNotPermittedException || throwable instanceof ResponseException || throwable instanceof DataSourceException && ((DataSourceException)throwable).reason == 2008) {
                return -9223372036854775807L;
            }
            throwable = throwable.getCause();
        }
        return Math.min((loadErrorInfo.errorCount - 1) * 1000, 5000);
    }

    public static LoadErrorHandlingPolicy.FallbackSelection resolveRetry(LoadErrorHandlingPolicy.FallbackOptions retryContext, LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
        IOException exception = (IOException) loadErrorInfo.exception;
        if (exception instanceof HttpDataSource.InvalidResponseCodeException) {
            int responseCode = ((HttpDataSource.InvalidResponseCodeException)exception).responseCode;
            // Only these HTTP status codes ask for a fallback. Fallback type 1 is preferred with a
            // 300000 ms (five-minute) exclusion; otherwise type 2 with 60000 ms.
            if (responseCode == 403 || responseCode == 404 || responseCode == 410 || responseCode == 416 || responseCode == 500 || responseCode == 503) {
                if (retryContext.isFallbackAvailable(1)) {
                    return new LoadErrorHandlingPolicy.FallbackSelection(1, 300000L);
                }
                if (retryContext.isFallbackAvailable(2)) {
                    return new LoadErrorHandlingPolicy.FallbackSelection(2, 60000L);
                }
            }
        }
        // Null tells the caller that no fallback is chosen for this error.
        return null;
    }

    static {
        INSTANCE = new MetadataLoadPolicy();
        FALLBACK = new MetadataLoadPolicy();
        TERTIARY = new MetadataLoadPolicy();
    }
}
