/*
 * Keeps an AudioRouteMonitor in step with device changes. Every addition or removal calls
 * refresh(), and a removal that includes the active device clears it first.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import androidx.media3.common.util.Util;

public final class AudioDeviceWatcher extends AudioDeviceCallback {
  public final AudioRouteMonitor manager;

  public AudioDeviceWatcher(AudioRouteMonitor manager) {
    this.manager = manager;
  }

  @Override
  public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
    manager.refresh();
  }

  @Override
  public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
    AudioRouteMonitor manager = this.manager;
    // Clearing comes before refresh() so the refresh never sees a device that is gone.
    if (Util.contains(removedDevices, manager.activeDevice)) {
      manager.activeDevice = null;
    }
    manager.refresh();
  }
}
