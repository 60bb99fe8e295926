package unnamed;

/** An LZMA block decoder's shared state: the range decoder its literal and length coders read from. */
public final class BlockDecoder {
    public final RangeBitDecoder value;

    public BlockDecoder(RangeBitDecoder rangeDecoder) {
        this.value = rangeDecoder;
    }
}
