/*
 * Sends a fixed surface and its size to a ClientCallback. dispatch attaches the surface under the
 * frame source's token with the given frame number. Since all fields are final, every dispatch
 * repeats the same surface, width and height.
 */
package unnamed;

import android.os.RemoteException;
import android.view.Surface;

public final class SurfaceFrameRenderer implements RemoteCallback {
  public final ConnectionRequest frameSource;
  public final Surface surface;
  public final int width;
  public final int height;

  public SurfaceFrameRenderer(
    ConnectionRequest frameSource,
    Surface surface,
    int width,
    int height) {
    super();
    this.frameSource = frameSource;
    this.surface = surface;
    this.width = width;
    this.height = height;
  }

  @Override
  public final void dispatch(ClientCallback callback, int frameNumber) throws RemoteException {
    callback.attachSurface(this.frameSource.token, frameNumber, this.surface, this.width, this.height);
  }
}
