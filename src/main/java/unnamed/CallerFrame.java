/*
 * Declares one accessor that returns another CallerFrame, so frames can form a chain.
 */
package unnamed;

public interface CallerFrame {
    CallerFrame getCallerFrame();
}
