/*
 * Callback interface with one method, invoked with a MessageText result.
 */
package unnamed;

public interface ResultListener6 {

    void onResult(MessageText message);
}
