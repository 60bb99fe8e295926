package unnamed;

/**
 * Runs each connection of the embedded server on a new daemon thread of its own.
 */
public final class DefaultRunnerFactory implements TaskExecutor {
    private long requestCount;

    @Override
    public void execute(BackgroundTask2 task) {
        requestCount++;
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.setName("NanoHttpd Request Processor (#" + requestCount + ")");
        thread.start();
    }
}
