package unnamed;

/** Whether a value is one of a fixed set (e.g. the status codes a request treats as success). */
public interface ContainsExactly {
    boolean accepts(long value);
}
