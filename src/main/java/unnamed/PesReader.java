package unnamed;

import androidx.media3.common.Format;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import java.util.List;

/** Extractor for fragmented MP4 (file type 8): media3's FragmentedMp4Extractor. */
public final class PesReader extends Media3ExtractorAdapter {
    /** Makes one extractor with no flags and the standard subtitle parsers. */
    public static final ExtractorFactory DEFAULT_VALUE = () -> new MediaExtractor2[] {new PesReader(new be3(), 0, null, null, RegularImmutableList.EMPTY, null)};

    public PesReader(ResourceLookup lookup, int flags, androidx.media3.common.util.TimestampAdjuster timestampAdjuster,
            androidx.media3.extractor.mp4.Track sideloadedTrack, List<Format> closedCaptionFormats, TrackOutput emsgTrackOutput) {
        super(new FragmentedMp4Extractor(new SubtitleParserFactoryAdapter(lookup), flags, timestampAdjuster,
                sideloadedTrack, closedCaptionFormats, emsgTrackOutput));
    }

    /**
     * The extractor flags that read sample dependencies within a group of pictures for the given
     * codecs. Only H.264 (bit 0) has such a flag here.
     */
    public static int computeFlags(int codecs) {
        return (codecs & 1) != 0 ? FragmentedMp4Extractor.FLAG_READ_WITHIN_GOP_SAMPLE_DEPENDENCIES : 0;
    }
}
