/*
 * Callback taking one object, with a shared ModeDelegate constant built with 12.
 */
package unnamed;

public interface ObjectAcceptor {
    ModeDelegate POOL = new ModeDelegate(12);

    void accept(Object item);
}
