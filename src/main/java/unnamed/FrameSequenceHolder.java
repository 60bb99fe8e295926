package unnamed;

/** An animated image being played: its frames and the index of the frame shown (-1 before the first). */
public final class FrameSequenceHolder {
    public final FrameSequence sequence;
    public int frameIndex = -1;

    public FrameSequenceHolder(FrameSequence sequence) {
        this.sequence = sequence;
    }
}
