package unnamed;

import androidx.media3.extractor.mp4.Mp4Extractor;

/** Extractor for unfragmented MP4 (file type 8): media3's Mp4Extractor. */
public final class Mp4ChunkReader extends Media3ExtractorAdapter {

    public Mp4ChunkReader(int flags, ResourceLookup lookup) {
        super(new Mp4Extractor(new SubtitleParserFactoryAdapter(lookup), flags));
    }
}
