package unnamed;

/**
 * Receives a result for an int target together with the controller info.
 */
public interface ResultCallback {
   void onResult(IntTarget intTarget, ControllerInfo info);
}
