package unnamed;

/**
 * One callback class for several small steps; kind selects the step and target's type.
 * 6: (Runnable) the classic tool bar's browser reopens its folder, after hidden files were shown
 * or hidden. 7: (ByteCallback) a gzip header's extra-field length arrived; the field is read next.
 * 8: (ByteCallback) the extra field itself arrived; the rest of the header follows.
 */
public final class IndexedCallback implements Runnable, ByteCallback {
    public final int kind;
    public final Object target;

    public IndexedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        FileBrowser browser = ((SearchToolBar) target).fileSession;
        if (browser != null && browser.currentNode != null) {
            browser.openNode(browser.currentNode, false);
        }
    }

    @Override
    public void onBytes(Object data) {
        GzipHeaderReader reader = (GzipHeaderReader) target;
        byte[] bytes = (byte[]) data;
        if (reader.hasHeaderCrc) {
            reader.stream.crc.update(bytes, 0, bytes.length);
        }
        if (kind == 7) {
            int length = InflaterDecoder.readShort(bytes) & 0xffff;
            reader.chain.request(length, new IndexedCallback(8, reader));
        } else {
            reader.processHeaderTail();
        }
    }
}
