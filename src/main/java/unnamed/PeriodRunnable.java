/*
 * Runs a PeriodCachingMediaSource task chosen by kind, with target as the source it acts on.
 */
package unnamed;

/** Runnables of a PeriodCachingMediaSource; kind 7 refreshes its cached period. */
public final class PeriodRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public PeriodRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 7) {
            ((PeriodCachingMediaSource) target).refreshPeriod();
            return;
        }
        // Any kind other than 7 throws, so a wrong kind fails only when run, not when built.
        throw new IllegalStateException("Unknown task kind " + kind);
    }
}
