/*
 * Wraps one exchange's body source, counting bytes and throwing ProtocolException once more than
 * the expected length arrives, where -1 means the length is unknown. The body is reported to
 * ExchangeHandle.bodyComplete once, on whichever comes first: the delegate returning -1, the codec
 * reporting it is complete, close, or an I/O error. pendingStart is cleared on the first read or
 * at completion. IOExceptions from read and close pass through complete and are rethrown
 * unchecked.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.Objects;

public final class FixedLengthSource implements ReadableSource {
    public final ExchangeHandle call;
    public final ReadableSource delegate;
    public final long expectedLength;
    public final boolean reportBody;
    public long bytesRead;
    public boolean closed;
    public boolean errorReported;
    public boolean pendingStart;

    public FixedLengthSource(ExchangeHandle call, ReadableSource readableSource, long expectedLength, boolean reportBody) {
        // getClass() serves as a null check and throws NullPointerException for a null source.
        readableSource.getClass();
        this.call = call;
        this.delegate = readableSource;
        this.expectedLength = expectedLength;
        this.reportBody = reportBody;
        this.pendingStart = true;
        // A zero-length body is completed at construction, before any read.
        if (expectedLength == 0) {
            complete(null);
        }
    }

    @Override
    public final SourceTimeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public final long read(Buffer2 sink, long byteCount) {
        sink.getClass();
        // After close, reads log a message and return 0 rather than -1.
        if (this.closed) {
            Log2.i("closed");
            return 0L;
        }
        try {
            long read = this.delegate.read(sink, byteCount);
            if (this.pendingStart) {
                // Clearing pendingStart here keeps complete from repeating this step later.
                this.pendingStart = false;
                Objects.requireNonNull(((HttpCall) this.call.httpCall).eventListener);
            }
            if (read == -1) {
                complete(null);
                return -1L;
            }
            long total = this.bytesRead + read;
            long expected = this.expectedLength;
            // For example, with expectedLength 100 and 80 bytes read, 30 more make total 110 and
            // throw ProtocolException, which the catch passes through complete. bytesRead is left
            // at 80.
            if (expected != -1 && total > expected) {
                throw new ProtocolException("expected " + this.expectedLength + " bytes but received " + total);
            }
            this.bytesRead = total;
            // The codec can report completion before the delegate ever returns -1.
            if (((ResponseReader) this.call.codec).isComplete()) {
                complete(null);
            }
            return read;
        } catch (IOException e) {
            // Rethrows the exception that complete returns, though read does not declare it.
            throw sneakyThrow(complete(e));
        }
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        // closed is set before the delegate is closed, so a second close returns at once even if
        // the first one threw.
        this.closed = true;
        try {
            closeDelegate();
            complete(null);
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw sneakyThrow(complete((IOException) e));
            }
            // Unchecked exceptions are rethrown without calling complete.
            throw e;
        }
    }

    public final void closeDelegate() {
        try {
            this.delegate.close();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final IOException complete(IOException iOException) {
        // The flag guards every completion, not only failed ones. After the first call, later
        // calls return their argument unchanged and report nothing.
        if (this.errorReported) {
            return iOException;
        }
        this.errorReported = true;
        if (iOException == null && this.pendingStart) {
            this.pendingStart = false;
            Objects.requireNonNull(((HttpCall) this.call.httpCall).eventListener);
        }
        return ExchangeHandle.bodyComplete(this.call, this.reportBody, iOException, 8);
    }

    @Override
    public final String toString() {
        return new StringBuilder(FixedLengthSource.class.getSimpleName()).append('(').append(this.delegate).append(')').toString();
    }

    // rethrows checked exceptions that the overridden methods do not declare
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
