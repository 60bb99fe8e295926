package unnamed;

/** What the boxes of one output file share: the count of bytes written so far. */
public class BoxContext {
    public long byteCount;
}
