package unnamed;

/**
 * A session task run for a controller: on the player itself (onResult), or on the session's
 * player state, which it gives a result (writeResult). A task implements the form it is queued in.
 */
public interface ResultCallback {
   default void onResult(IntTarget intTarget, ControllerInfo info) {
      throw new UnsupportedOperationException("Not a task on the player");
   }

   default void writeResult(PlayerState playerState, ControllerInfo info) {
      throw new UnsupportedOperationException("Not a task on the player state");
   }

   /** Completes the task with value (null when there is none). */
   default void set(Object value) {
      throw new UnsupportedOperationException("Not a task with a result");
   }
}
