package unnamed;

/**
 * The caption side of a video track (CEA-608/708 in SEI or user-data messages): the track outputs
 * the decoded caption samples are written to.
 */
public final class CaptionReader {
    public final TrackSink[] outputs;

    public CaptionReader(TrackSink[] outputs) {
        this.outputs = outputs;
    }
}
