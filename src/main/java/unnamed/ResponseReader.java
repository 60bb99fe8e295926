package unnamed;

/** The part of an exchange's codec that reads the response: whether the body has all arrived. */
public interface ResponseReader {
    boolean isComplete();
}
