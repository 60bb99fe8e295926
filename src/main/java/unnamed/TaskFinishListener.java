package unnamed;

/** Hears that a folder picker listing (DirListTask) ended, whatever its outcome. */
public interface TaskFinishListener {
    void onFinished(DirListTask task);
}
