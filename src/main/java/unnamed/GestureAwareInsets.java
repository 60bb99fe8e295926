package unnamed;

import android.view.WindowInsets;

/** Insets implementation that also exposes system gesture and tappable element insets. */
public class GestureAwareInsets extends BaseInsetsImpl {

  public EdgeInsets systemGestureInsets = null;
  public EdgeInsets mandatorySystemGestureInsets = null;
  public EdgeInsets tappableElementInsets = null;

  public GestureAwareInsets(gp5 host, WindowInsets insets) {
    super(host, insets);
  }

  @Override
  public EdgeInsets getMandatorySystemGestureInsets() {
    // Each inset set is converted once on first request and cached; WindowInsets is immutable, so
    // later calls can reuse the cached value.
    if (mandatorySystemGestureInsets == null) {
      mandatorySystemGestureInsets =
          EdgeInsets.fromInsets(platformInsets.getMandatorySystemGestureInsets());
    }
    return mandatorySystemGestureInsets;
  }

  @Override
  public EdgeInsets getSystemGestureInsets() {
    if (systemGestureInsets == null) {
      systemGestureInsets = EdgeInsets.fromInsets(platformInsets.getSystemGestureInsets());
    }
    return systemGestureInsets;
  }

  @Override
  public EdgeInsets getTappableElementInsets() {
    if (tappableElementInsets == null) {
      tappableElementInsets = EdgeInsets.fromInsets(platformInsets.getTappableElementInsets());
    }
    return tappableElementInsets;
  }

  @Override
  public void setStableInsets(EdgeInsets stable) {
    // Stable insets are ignored here.
  }

  @Override
  public gp5 inset(
      int left,
      int top,
      int right,
      int bottom) {
    // The result is built only from the platform insets shrunk by these amounts; the cached values
    // held here are not carried over.
    return gp5.g(platformInsets.inset(left, top, right, bottom), null);
  }
}
