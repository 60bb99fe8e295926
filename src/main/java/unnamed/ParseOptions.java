package unnamed;

import androidx.media3.extractor.text.SubtitleParser;

/**
 * Which cues a subtitle parser hands out: with outputAllCues, all of them (those from
 * startTimeUs first); without, only those from startTimeUs on.
 */
public final class ParseOptions {
    public static final long TIME_UNSET = -9223372036854775807L;
    public static final ParseOptions ALL = new ParseOptions(TIME_UNSET, true);

    public final long startTimeUs;
    public final boolean outputAllCues;
    /** Track selection: whether tracks beyond the renderer's reported capabilities may be chosen. */
    public boolean allowExceedingCapabilities;

    public ParseOptions(long startTimeUs, boolean outputAllCues) {
        this.startTimeUs = startTimeUs;
        this.outputAllCues = outputAllCues;
    }

    public SubtitleParser.OutputOptions toOutputOptions() {
        if (startTimeUs == TIME_UNSET) {
            return SubtitleParser.OutputOptions.allCues();
        }
        return outputAllCues
                ? SubtitleParser.OutputOptions.cuesAfterThenRemainingCuesBefore(startTimeUs)
                : SubtitleParser.OutputOptions.onlyCuesAfter(startTimeUs);
    }

    public static ParseOptions of(SubtitleParser.OutputOptions options) {
        return new ParseOptions(options.startTimeUs, options.outputAllCues);
    }
}
