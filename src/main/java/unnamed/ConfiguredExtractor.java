package unnamed;

import androidx.media3.extractor.mp3.Mp3Extractor;

/** The MP3 extractor (media3's), with its flags. */
public final class ConfiguredExtractor extends Media3ExtractorAdapter {
    public ConfiguredExtractor(int flags) {
        super(new Mp3Extractor(flags));
    }
}
