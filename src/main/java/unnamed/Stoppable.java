package unnamed;

/** Something running that can be told to stop. */
public interface Stoppable {
    void stop();
}
