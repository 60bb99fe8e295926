package unnamed;

/**
 * 从缓冲区当前位置读取 int 值的状态对象。
 */
public final class LittleEndianIntReader extends SlidingWindow {

    /**
     * 最近一次读取到的 int 值
     */
    public int next;

    /** Offset in the window that readNext reads at. */
    public int pos;

    public LittleEndianIntReader(final byte[] data) {
        super(data);
    }

    /**
     * 读取缓冲区当前位置的 int 值并保存到 next；缓冲区为空时返回上次的值。
     *
     * @return next
     */
    public final int readNext() {
        final byte[] data = this.window;
        if (data != null) {
            // Reads at pos without advancing it. With no buffer, the last value read is returned.
            next = DisplayUtils2.readIntLittleEndian(data, this.pos);
        }
        return next;
    }

    /**
     * 输出状态的可读版本，便于调试
     */
    @Override
    public final String toString() {
        // Calls readNext, so printing also updates next.
        return "State[\n  pos=" + this.pos + "\n  size=4" + "\n  next=" + readNext() + "\n]";
    }
}
