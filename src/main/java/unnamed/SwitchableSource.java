/*
 * Wraps a replaceable inner Transfer and registers itself as that source's listener. replaceSource
 * clears the old source's listener before attaching this wrapper and a StreamAdapter callback to
 * the new one. dispatch recycles buffers once close() has run and otherwise passes them to
 * MediaUtil.drainDataHandlers. reportError passes at most one error to the registered callback.
 */
package unnamed;

public abstract class SwitchableSource implements TransferListener, Transfer {
    public TransferListener upstream;
    public Transfer source;
    public ErrorCallback listener;
    /** The cloud sources this stream was opened for, when it reads a cloud item. */
    public CloudSourceManager sourceManager;
    public boolean closed, errorReported;

    @Override
    public final Owner getConfig() {
        // getConfig and isRunning need a source, so they throw NullPointerException before the
        // first replaceSource; getUrl returns null instead.
        return source.getConfig();
    }

    @Override
    public final String getUrl() {
        return source == null ? null : source.getUrl();
    }

    @Override
    public void setListener(TransferListener upstream) {
        this.upstream = upstream;
    }

    @Override
    public TransferListener getState() {
        return upstream;
    }

    @Override
    public final void addCallback(ErrorCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void close() {
        // closed is set even when there is no source, so later dispatches recycle their buffers.
        closed = true;
        if (source != null) {
            source.close();
        }
    }

    public final void replaceSource(Transfer source) {
        if (this.source != null) {
            // The old source's listener is cleared so it no longer points at this wrapper.
            this.source.setListener(null);
        }
        this.source = source;
        source.setListener(this);
        source.addCallback(new StreamAdapter(7, this));
    }

    public void reportError(Exception e) {
        // errorReported is never reset, so a later error is dropped, even after replaceSource.
        if (!errorReported) {
            errorReported = true;
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    @Override
    public boolean isRunning() {
        return source.isRunning();
    }

    @Override
    public void dispatch(Transfer source, ByteBuffer2 buffer) {
        if (closed) {
            buffer.recycle();
        } else {
            MediaUtil.drainDataHandlers(this, buffer);
        }
    }
}
