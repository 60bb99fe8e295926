package unnamed;

import androidx.media3.common.Format;

/**
 * Turns the format fields an extractor filled in a MediaFormatBuilder into the track's Format.
 */
public final class FormatSupport {
    private FormatSupport() {
    }

    /**
     * Builds the format and hands it to the output. The builder's fields carry, under these names:
     * selectionFlags the sample MIME type, mimeType the codecs, stereoMode the channel count,
     * maxInputSize the sample rate, colorInfo the maximum input size, and initData the
     * initialization data.
     */
    public static void submitFormat(MediaFormatBuilder builder, TrackSink output) {
        Formats.outputFormat(new Format.Builder()
                .setSampleMimeType(builder.selectionFlags)
                .setCodecs(builder.mimeType)
                .setChannelCount(builder.stereoMode)
                .setSampleRate(builder.maxInputSize)
                .setMaxInputSize(builder.colorInfo)
                .setInitializationData(builder.initData), output);
    }
}
