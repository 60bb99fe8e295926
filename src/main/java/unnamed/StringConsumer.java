/*
 * Callback that receives a single string.
 */
package unnamed;

public interface StringConsumer {
    void accept(String s);
}
