package unnamed;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.avi.AviExtractor;
import androidx.media3.extractor.text.SubtitleParser;

import java.io.IOException;

/**
 * The video player's AVI extractor: media3's AviExtractor with the player's subtitle parser
 * factory, so text streams in the file reach the same (ASS-capable) subtitle path as external
 * subtitles. When ExoPlayer cannot play the file, PlaybackController2 switches to the FFmpeg view.
 */
public final class AviFallbackExtractor implements Extractor {
    public final AviExtractor delegate;
    public final AssSubtitleHandler assHandler;

    public AviFallbackExtractor(SubtitleParser.Factory parserFactory, AssSubtitleHandler assHandler) {
        this.delegate = new AviExtractor(0, parserFactory);
        this.assHandler = assHandler;
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        return delegate.sniff(input);
    }

    @Override
    public void init(ExtractorOutput output) {
        if (assHandler != null) {
            assHandler.prepare();
        }
        delegate.init(output);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return delegate.read(input, seekPosition);
    }

    @Override
    public void seek(long position, long timeUs) {
        delegate.seek(position, timeUs);
    }

    @Override
    public void release() {
        delegate.release();
    }

    @Override
    public Extractor getUnderlyingImplementation() {
        return delegate;
    }
}
