package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

/**
 * The request body stream of an exchange: counts what is written against the expected length (-1
 * for unknown) and reports to the exchange when the body ends or fails.
 */
public final class FixedLengthSink implements Sink2 {
    public final ExchangeHandle call;
    public final Sink2 delegate;
    public final long expectedLength;
    public final boolean reportBody;
    public long bytesWritten;
    public boolean closed;
    public boolean completed;

    public FixedLengthSink(ExchangeHandle call, Sink2 delegate, long expectedLength, boolean reportBody) {
        delegate.getClass();
        this.call = call;
        this.delegate = delegate;
        this.expectedLength = expectedLength;
        this.reportBody = reportBody;
    }

    @Override
    public void write(Buffer2 source, long byteCount) {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        try {
            if (expectedLength != -1 && bytesWritten + byteCount > expectedLength) {
                throw new ProtocolException("expected " + expectedLength + " bytes but received " + (bytesWritten + byteCount));
            }
            delegate.write(source, byteCount);
            bytesWritten += byteCount;
        } catch (IOException e) {
            throw sneakyThrow(complete(e));
        } catch (RuntimeException e) {
            throw e;
        }
    }

    @Override
    public void flush() {
        try {
            delegate.flush();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw sneakyThrow(e instanceof IOException ? complete((IOException) e) : e);
        }
    }

    @Override
    public SourceTimeout timeout() {
        return delegate.timeout();
    }

    /** Closing twice does nothing; a body shorter than expected fails. */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        try {
            if (expectedLength != -1 && bytesWritten != expectedLength) {
                throw new ProtocolException("unexpected end of stream");
            }
            delegate.close();
            complete(null);
        } catch (IOException e) {
            throw sneakyThrow(complete(e));
        }
    }

    /** Only the first call reports to the exchange; later calls return their argument. */
    public IOException complete(IOException e) {
        if (completed) {
            return e;
        }
        completed = true;
        return ExchangeHandle.bodyComplete(call, false, e, 0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
