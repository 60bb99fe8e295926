package unnamed;

/** A callback that ValueProvider registers with a host's state and hands out as its value. */
public final class ResultCollector {
}
