package unnamed;

/** Loggers by name: each class logs under its simple name; DEFAULT under "Default". */
public final class Loggers {
    public static final Logger2 DEFAULT = new Logger2("Default");

    private Loggers() {
    }

    public static Logger2 forClass(Class cls) {
        return new Logger2(cls.getSimpleName());
    }
}
