package unnamed;

/**
 * Runs on the main thread after HomeFragment2 resumed: unless a newer resume came since
 * (generation), the recent files and network places are loaded again.
 */
public final class ResumeRunnable implements Runnable {
    public final int generation;
    public final int kind;
    public final HomeFragment2 fragment;

    public ResumeRunnable(int generation, int kind, HomeFragment2 fragment) {
        this.generation = generation;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (generation != fragment.resumeGeneration || fragment.rootView == null) {
            return;
        }
        fragment.fetchRecentFiles(fragment.getRecentFileTime(), null);
        fragment.updateNetworkPlaces();
    }
}
