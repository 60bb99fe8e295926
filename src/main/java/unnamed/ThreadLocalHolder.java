/*
 * Per-thread value whose start depends on kind: kind 0 gives each thread its own new ThreadState,
 * and any other kind starts at Boolean.FALSE.
 */
package unnamed;

public final class ThreadLocalHolder extends ThreadLocal {
    public final int kind;

    public ThreadLocalHolder(int i) {
        this.kind = i;
    }

    @Override // java.lang.ThreadLocal
    public final Object initialValue() {
        switch (this.kind) {
            case 0:
                return new ThreadState();
            default:
                return Boolean.FALSE;
        }
    }
}
