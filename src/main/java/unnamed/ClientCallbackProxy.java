package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import androidx.media3.common.Player;
import androidx.media3.session.SessionResult;

import java.util.List;
import java.util.Objects;

/**
 * Adapts ResultData notifications onto a ClientCallback, turning each value into a Bundle.
 * Equality and hashing use only callback.asBinder(), so version plays no part in them.
 */
public final class ClientCallbackProxy implements ResultData {

   public final ClientCallback callback;
   public final int version;

   public ClientCallbackProxy(ClientCallback callback, int version) {
      this.callback = callback;
      this.version = version;
   }

   @Override
   public final void notifyState(int flags) throws RemoteException {
      callback.sendState(flags);
   }

   @Override
   public final void notifyProgress(int state, int i, int i1) throws RemoteException {
      callback.sendProgress(state, i, i1);
   }

   @Override
   public final void notifyComplete() {
      DisplayUtils2.complete(callback);
   }

   @Override
   public final void notifyResult(int type, ResultValue result) throws RemoteException {
      callback.sendResult(type, result.toBundle(), Bundle.EMPTY);
   }

   /**
    * The type is always written, and metadata and track entries only when present. A null value is
    * sent with no value entry. A non-null value of type 1 or 4 is reported as unsupported and
    * nothing is sent. Type 2 goes as one bundle, type 3 as a binder-wrapped list, and any other
    * type without a value entry.
    */
   @Override
   public final void notifyData(int i, DataPayload payload) throws RemoteException {
      String valueKey = DataPayload.KEY_VALUE;
      Object value = payload.value;
      int type = payload.type;
      Bundle bundle = new Bundle();
      bundle.putInt(DataPayload.KEY_INDEX, payload.index);
      bundle.putLong(DataPayload.KEY_TIME, payload.time);
      FrameMetadata frameMetadata = payload.metadata;
      if(frameMetadata != null) {
         String metadataKey = DataPayload.KEY_METADATA;
         Bundle metadataBundle = new Bundle();
         metadataBundle.putBundle(FrameMetadata.KEY_EXTRAS, frameMetadata.extras);
         metadataBundle.putBoolean(FrameMetadata.KEY_FIRST_FLAG, frameMetadata.firstFlag);
         metadataBundle.putBoolean(FrameMetadata.KEY_SECOND_FLAG, frameMetadata.secondFlag);
         metadataBundle.putBoolean(FrameMetadata.KEY_THIRD_FLAG, frameMetadata.thirdFlag);
         bundle.putBundle(metadataKey, metadataBundle);
      }

      TrackPayload track = payload.track;
      if(track != null) {
         bundle.putBundle(DataPayload.KEY_TRACK, track.toBundle());
      }

      bundle.putInt(DataPayload.KEY_TYPE, type);
      if(value != null) {
         if(type == 1) {
            AppUtils2.reportUnsupported();
            return;
         }

         int version = this.version;
         if(type == 2) {
            bundle.putBundle(valueKey, ((MediaEntry)value).toBundle(version, false));
         } else if(type == 3) {
            // Each element must be a MediaEntry, or the cast throws ClassCastException.
            List list = (ApiConnectionState)value;
            ImmutableListBuilder listBuilder = ApiConnectionState.builder();
            for(int index = 0; index < list.size(); ++index) {
               listBuilder.add(((MediaEntry)list.get(index)).toBundle(version, false));
            }

            RegularImmutableList items = listBuilder.build();
            bundle.putBinder(valueKey, new BundleList(items));
         } else if(type == 4) {
            AppUtils2.reportUnsupported();
            return;
         }
      }

      this.callback.sendData(i, bundle);
   }

   @Override
   public final void notifyCollection(int i, Player.Commands commandSet) throws RemoteException {
      this.callback.sendCollection(i, commandSet.toBundle());
   }

   @Override
   public final void notifyTrack(int i, SessionResult limit) throws RemoteException {
      this.callback.sendTrack(i, limit.toBundle());
   }

   @Override
   public final void notifyRequest(int commandCode, PlayerStateInfo playerState, Player.Commands controllerCommands, boolean metadataUpdateRequested, boolean coreCommandsSupported) throws RemoteException {
      boolean coreAllowed = false;
      int version = this.version;
      // Requires a nonzero version before anything is filtered or sent.
      AppUtils2.checkCondition(version != 0);
      boolean metadataAllowed;
      // False only when the controller has command 17 and no metadata update was requested; the
      // same rule applies below to command 30 and coreCommandsSupported.
      if(metadataUpdateRequested || !controllerCommands.contains(17)) {
         metadataAllowed = true;
      }
      else {
         metadataAllowed = false;
      }

      if(coreCommandsSupported || !controllerCommands.contains(30)) {
         coreAllowed = true;
      }

      ClientCallback legacyCallback = this.callback;
      // Below version 2 the state is filtered with the core flag forced to true, and only
      // metadataAllowed is passed on.
      if(version < 2) {
         legacyCallback.sendRequestLegacy(playerState.applyFilter(controllerCommands, metadataUpdateRequested, true).toBundle(version), commandCode, metadataAllowed);
      }
      else {
         PlayerStateInfo filteredState = playerState.applyFilter(controllerCommands, metadataUpdateRequested, coreCommandsSupported);
         Bundle bundle;
         // A LegacyClientCallback receives the filtered state inside a binder instead of a
         // serialized bundle.
         if(legacyCallback instanceof LegacyClientCallback) {
            bundle = new Bundle();
            bundle.putBinder(PlayerStateInfo.KEY_BINDER, new StateBinder(filteredState));
         } else {
            bundle = filteredState.toBundle(version);
         }
         Object defaultFlags = RequestFlags.DEFAULT_VALUE;
         Bundle flags = new Bundle();
         flags.putBoolean(RequestFlags.KEY_METADATA_ALLOWED, metadataAllowed);
         flags.putBoolean(RequestFlags.KEY_CORE_ALLOWED, coreAllowed);
         legacyCallback.sendRequest(commandCode, bundle, flags);
      }
   }

   @Override
   public final void notifyFrame(int commandCode, FrameRequest frameRequest, boolean metadataUpdateRequested, boolean coreCommandsSupported, int x) throws RemoteException {
      Bundle bundle = frameRequest.withOptions(metadataUpdateRequested, coreCommandsSupported).toBundleAt(x);
      this.callback.sendFrame(commandCode, bundle);
   }

   @Override
   public final boolean equals(Object o) {
      if(this == o) {
         return true;
      }

      if(o != null && o.getClass() == ClientCallbackProxy.class) {
         return Objects.equals(this.callback.asBinder(), ((ClientCallbackProxy)o).callback.asBinder());
      }

      return false;
   }

   @Override
   public final int hashCode() {
      return Objects.hash(new Object[]{this.callback.asBinder()});
   }
}
