package unnamed;

import java.util.ArrayList;

/** The frames of an animated image, in order. */
public final class FrameSequence {
    public final ArrayList<FrameInfo> frames = new ArrayList<>();
    public int frameCount;
}
