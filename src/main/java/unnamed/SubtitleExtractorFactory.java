package unnamed;

import android.net.Uri;

import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.List;
import java.util.Map;

/**
 * The video player's extractors: the default set, with AVI on AviFallbackExtractor, TS media on a
 * TsExtractor that uses the player's subtitle parser, and fragmented MP4 indexed first by
 * Mp4SegmentExtractor (its fragment times go to the seek-times callbacks).
 */
public final class SubtitleExtractorFactory implements ExtractorsFactory {
    public final DefaultExtractorsFactory extractorsFactory;
    public final AssSubtitleDecoderFactory parserFactory;
    public final AssSubtitleHandler assHandler;
    public final SegmentTimesCallback readCallback;
    public final SegmentTimesCallback seekTimesCallback;

    public SubtitleExtractorFactory(DefaultExtractorsFactory extractorsFactory, AssSubtitleDecoderFactory parserFactory,
            AssSubtitleHandler assHandler, SegmentTimesCallback readCallback, SegmentTimesCallback seekTimesCallback) {
        this.extractorsFactory = extractorsFactory;
        this.parserFactory = parserFactory;
        this.assHandler = assHandler;
        this.readCallback = readCallback;
        this.seekTimesCallback = seekTimesCallback;
    }

    /** The player's subtitle parsers (parserFactory) also parse the text tracks inside the media. */
    @Override
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory subtitleParserFactory) {
        extractorsFactory.setSubtitleParserFactory(subtitleParserFactory);
        return this;
    }

    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
        extractorsFactory.experimentalSetTextTrackTranscodingEnabled(enabled);
        return this;
    }

    @Override
    public Extractor[] createExtractors() {
        return createExtractors(Uri.EMPTY, java.util.Collections.emptyMap());
    }

    /**
     * Reads through the local proxy report their fragment times to readCallback, other reads to
     * seekTimesCallback.
     */
    @Override
    public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
        SegmentTimesCallback callback = PlaybackController2.isLocalSmbProxy(uri) ? readCallback : seekTimesCallback;
        try {
            return PlaybackController2.wrapExtractors(extractorsFactory.createExtractors(uri, responseHeaders),
                    parserFactory, assHandler, uri, true, PlaybackController2.isTsMedia(uri.toString()), callback);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
