package unnamed;

/**
 * Runs task on the main looper for a content page, unless the page has lost its view meanwhile.
 */
public final class PostedTask implements Runnable {
    public final FileContentFragment page;
    public final Runnable task;
    public final int kind;

    public PostedTask(FileContentFragment page, Runnable task, int kind) {
        this.page = page;
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (page.getView() != null) {
            task.run();
        }
    }
}
