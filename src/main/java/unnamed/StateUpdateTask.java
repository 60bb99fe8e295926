/*
 * Runnable that applies a media-items request to the player held by the owner's dispatcher,
 * optionally adjusts playback, and then notifies the listener controller. The constructor's
 * handleState and sendOnlyIfReady become the cleanup and notify flags.
 */
package unnamed;

import android.util.SparseBooleanArray;

import androidx.media3.common.Player;
import androidx.media3.session.MediaSession;

public final class StateUpdateTask implements Runnable {
   public final ResultCallback2 owner;
   public final MediaSession.MediaItemsWithStartPosition request;
   public final boolean cleanup;
   public final boolean notify;
   public final ControllerInfo listener;

   public StateUpdateTask(ResultCallback2 owner, MediaSession.MediaItemsWithStartPosition request, boolean handleState, boolean sendOnlyIfReady, ControllerInfo listener) {
      this.owner = owner;
      this.request = request;
      this.cleanup = handleState;
      this.notify = sendOnlyIfReady;
      this.listener = listener;
   }

   @Override
   public final void run() {
      CallbackDispatcher dispatcher = this.owner.owner.dispatcher;
      IntTarget state = dispatcher.player;
      DisplayUtils.applyRequest(state, this.request);
      // The state is read after applyRequest, so the checks act on what the request left. With
      // cleanup set, state 1 leads to prepare if command 2 is available, and state 4 leads to
      // seekToDefaultPosition if command 4 is available.
      int handlerState = state.getPlaybackState();
      if (this.cleanup) {
         if (handlerState == 1) {
            if (state.isCommandAvailable(2)) {
               state.prepare();
            }
         } else if (handlerState == 4 && state.isCommandAvailable(4)) {
            state.seekToDefaultPosition();
         }
      }

      // play runs after any prepare or seek above, and only if command 1 is available.
      if (this.notify && state.isCommandAvailable(1)) {
         state.play();
      }

      SparseBooleanArray supported = new SparseBooleanArray();
      int[] commands = new int[]{31, 2};
      int i = 0;

      for(int commandCode = commands.length; i < commandCode; ++i) {
         int command = commands[i];
         boolean checkResult = true;
         AppUtils2.checkCondition(checkResult);
         supported.append(command, true);
      }

      if (this.notify) {
         boolean checkResult = true;
         AppUtils2.checkCondition(checkResult);
         supported.append(1, true);
      }

      Object available = Player.Commands.EMPTY;
      boolean checkResult = true;
      AppUtils2.checkCondition(checkResult);
      // notifyController is reached whatever the flags are.
      dispatcher.notifyController(this.listener);
   }
}
