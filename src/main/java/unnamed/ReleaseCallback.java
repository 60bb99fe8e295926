package unnamed;

/** Told to let go of what it holds (a running task, a progress dialog). */
public interface ReleaseCallback {
    void releaseResources();
}
