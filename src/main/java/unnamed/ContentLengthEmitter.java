/*
 * Caps a stream of incoming buffers at contentLength bytes. Each dispatch moves at most the bytes
 * still missing into its own buffer, passes that buffer downstream and counts only what the
 * consumer took. Reaching the count ends the stream with no error, while ending earlier is turned
 * into a ValidationException.
 */
package unnamed;

public final class ContentLengthEmitter extends SwitchableSource {
    public ByteBuffer2 buffer;
    public long bytesRead;
    public long contentLength;

    @Override
    public final void reportError(Exception exc) {
        // A null exc means a normal end; if the count falls short, the failure message carries
        // bytesRead/contentLength and whether the source is running.
        if (exc == null && this.bytesRead != this.contentLength) {
            exc = new ValidationException("End of data reached before content length was read: " + this.bytesRead + "/" + this.contentLength + " Paused: " + this.source.isRunning());
        }
        super.reportError(exc);
    }

    @Override
    public final void dispatch(Transfer transfer, ByteBuffer2 byteBuffer) {
        int available = byteBuffer.remaining;
        long length = this.contentLength;
        // Only pass on what is still missing up to the content length
        int min = (int) Math.min(length - this.bytesRead, available);
        ByteBuffer2 target = this.buffer;
        byteBuffer.transferTo(target, min);
        int before = target.remaining;
        super.dispatch(transfer, target);
        // Counts what the consumer removed from target, which can be less than what was offered.
        this.bytesRead = (before - target.remaining) + this.bytesRead;
        target.append(byteBuffer);
        // Hitting the length exactly finishes the stream through reportError(null).
        if (this.bytesRead == length) {
            reportError(null);
        }
    }
}
