package unnamed;

/** A transformation that works on fixed-size blocks. */
public interface BlockProcessor {
    int getBlockSize();

    /** Transforms the block at in[inOff] into out[outOff] and returns the bytes written. */
    int processBlock(int inOff, int outOff, byte[] in, byte[] out);
}
