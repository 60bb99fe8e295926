package unnamed;

import androidx.media3.extractor.mkv.MatroskaExtractor;

/** Extractor for file type 6 (Matroska/WebM): media3's MatroskaExtractor, its subtitles parsed by the lookup. */
public final class SubtitleExtractor extends Media3ExtractorAdapter {
    /** Makes one extractor with no flags and the standard subtitle parsers. */
    public static final ExtractorFactory DEFAULT_KEY = () -> new MediaExtractor2[] {new SubtitleExtractor(0, new be3())};

    public SubtitleExtractor(int flags, ResourceLookup lookup) {
        super(new MatroskaExtractor(new SubtitleParserFactoryAdapter(lookup), flags));
    }
}
