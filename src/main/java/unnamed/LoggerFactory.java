package unnamed;

/** Makes the debug logger of a class. */
public final class LoggerFactory {
    public static Logger2 getLogger(Class<?> type) {
        return new Logger2(type.getSimpleName());
    }
}
