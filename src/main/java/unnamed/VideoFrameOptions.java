package unnamed;

/** Options of a video frame load. */
public abstract class VideoFrameOptions {
    /** The frame time in microseconds; -1 picks the default frame. */
    public static final Option FRAME_TIME = Option.of("com.bumptech.glide.load.resource.bitmap.VideoDecoder.TargetFrame", -1L);
}
