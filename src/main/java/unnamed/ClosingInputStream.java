package unnamed;

import java.io.InputStream;

public final class ClosingInputStream extends ForwardingInputStream {

    public ClosingInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public final void close() {
        this.in = StreamUtils.EMPTY_STREAM;
    }
}
