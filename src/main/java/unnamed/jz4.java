package unnamed;

import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleParser;

/**
 * A subtitle parser: turns subtitle bytes into timed cues ({@link CuesWithTiming}) handed to the
 * consumer. {@link #asSubtitleParser} hands it to media3.
 */
public interface jz4 {
    /** Parses length bytes from offset. */
    void writeBytes(byte[] data, int offset, int length, ParseOptions options, ObjectConsumer output);

    void reset();

    /** The cue replacement behaviour (Format.CUE_REPLACEMENT_BEHAVIOR_*) of the parsed cues. */
    int getSize();

    default SubtitleParser asSubtitleParser() {
        jz4 parser = this;
        return new SubtitleParser() {
            @Override
            public void parse(byte[] data, int offset, int length, OutputOptions outputOptions,
                    androidx.media3.common.util.Consumer<CuesWithTiming> output) {
                parser.writeBytes(data, offset, length, ParseOptions.of(outputOptions), value -> output.accept((CuesWithTiming) value));
            }

            @Override
            public void reset() {
                parser.reset();
            }

            @Override
            public int getCueReplacementBehavior() {
                return parser.getSize();
            }
        };
    }
}
