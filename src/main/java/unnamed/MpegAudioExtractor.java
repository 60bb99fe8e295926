package unnamed;

import androidx.media3.extractor.ts.TsExtractor;

/** Extractor for file type 11 (MPEG-TS): media3's TsExtractor. */
public final class MpegAudioExtractor extends Media3ExtractorAdapter {

    /** The adjuster gives the first sample timestamp; the search covers timestampSearchBytes. */
    public MpegAudioExtractor(int mode, int flags, ResourceLookup lookup, TimestampAdjuster timestampAdjuster,
            ExtractorWrapper payloadReaderFactory, int timestampSearchBytes) {
        super(new TsExtractor(mode, flags, new SubtitleParserFactoryAdapter(lookup),
                new androidx.media3.common.util.TimestampAdjuster(timestampAdjuster.lastTimestamp),
                payloadReaderFactory.factory, timestampSearchBytes));
    }
}
