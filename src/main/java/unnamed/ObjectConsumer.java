package unnamed;

/** Takes one value (a listener, a target, a result) and acts on it. */
public interface ObjectConsumer {
    void accept(Object value);
}
