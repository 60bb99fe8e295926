package unnamed;

/** Gives the logger of a name. */
public interface LoggerProvider {
    Logger2 getDescriptor(String name);
}
