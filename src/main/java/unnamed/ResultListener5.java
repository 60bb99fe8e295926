/*
 * Callback interface with a single method that receives a Result.
 */
package unnamed;

public interface ResultListener5 {

    void onResult(Result appIcon);
}
