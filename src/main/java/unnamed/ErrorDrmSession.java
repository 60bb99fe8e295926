package unnamed;

import java.util.UUID;

/**
 * A session fixed in its error state. Every query returns a constant and listener calls do
 * nothing; only the error given at construction varies.
 */
public final class ErrorDrmSession implements b91 {
    public final a91 error;

    public ErrorDrmSession(a91 error) {
        this.error = error;
    }

    @Override
    public final a91 getError() {
        return this.error;
    }

    @Override
    public final int h() {
        return 1;
    }

    @Override
    public final UUID i() {
        return i50.b;
    }

    @Override
    public final boolean k() {
        return false;
    }

    @Override
    public final void l(e91 eventDispatcher) {
    }

    @Override
    public final void m(e91 eventDispatcher) {
    }

    @Override
    public final boolean n(String s) {
        return false;
    }

    @Override
    public final jw1 o() {
        return null;
    }
}
