/*
 * Receives platform audio routing changes and, only while the owner's routingListener is set,
 * hands the owner and the changed routing to a DispatchTask2 run on the shared background
 * executor.
 */
package unnamed;

import android.media.AudioRouting;

/*
 * Listener forwarding AudioRouting.OnRoutingChangedListener callbacks to the owner.
 */
public final class AudioRoutingListener implements AudioRouting.OnRoutingChangedListener {
  public final AudioRouteHost owner;

  public AudioRoutingListener(AudioRouteHost audioRouteHost) {
    this.owner = audioRouteHost;
  }

  @Override // android.media.AudioRouting.OnRoutingChangedListener
  public final void onRoutingChanged(AudioRouting audioRouting) {
    AudioRouteHost audioRouteHost = this.owner;
    if (((AudioRoutingListener) audioRouteHost.routingListener) == null) {
      return;
    }
    AtomicHelper.backgroundExecutor().execute(new DispatchTask2(audioRouteHost, audioRouting, 1));
  }
}
