/*
 * Turns the platform's volume callbacks for a remote media session into tasks posted to the
 * owner's handler, each carrying the owner's target and the requested value. Adjust requests carry
 * a direction and set requests carry an absolute volume.
 */
package unnamed;

import android.media.VolumeProvider;

public final class RemoteVolumeProvider extends VolumeProvider {
    public final MediaSessionHolder owner;

    public RemoteVolumeProvider(MediaSessionHolder mediaSessionHolder, int i, int i2, int i3, String str) {
        // Passed straight to VolumeProvider as control type, maximum volume, current volume and
        // control id.
        super(i, i2, i3, str);
        this.owner = mediaSessionHolder;
    }

    @Override // android.media.VolumeProvider
    public final void onAdjustVolume(int i) {
        MediaSessionHolder mediaSessionHolder = this.owner;
        // The platform passes a direction here: -1 lower, 0 same, 1 raise.
        Constants.post(mediaSessionHolder.handler, new AdjustVolumeTask(i, mediaSessionHolder.target));
    }

    @Override // android.media.VolumeProvider
    public final void onSetVolumeTo(int i) {
        MediaSessionHolder mediaSessionHolder = this.owner;
        Constants.post(mediaSessionHolder.handler, new SetVolumeTask(i, mediaSessionHolder.target));
    }
}
