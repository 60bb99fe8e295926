package unnamed;

/**
 * How a launched coroutine starts: DEFAULT schedules it on its dispatcher at once.
 */
public enum LaunchMode {
    DEFAULT
}
