package unnamed;

/**
 * Callback that receives a ConnectionResult.
 */
public interface Listener4 {
    void onEvent(ConnectionResult connectionResult);
}
