/*
 * Callback that receives an exception together with an accompanying object.
 */
package unnamed;

public interface ErrorCallback2 {
    void onError2(Exception exception, Object obj);
}
