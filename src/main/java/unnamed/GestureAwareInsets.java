/*
 * Converts the platform's gesture and tappable-element insets to compat Insets on first request
 * and caches each in its own field. A null field means not yet converted, so each conversion
 * happens once per object. inset() shrinks the platform insets and wraps the result in a new
 * WindowInsetsCompat.
 */
package unnamed;

import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;

/** Insets implementation that also exposes system gesture and tappable element insets. */
public class GestureAwareInsets extends BaseInsetsImpl {

  public androidx.core.graphics.Insets systemGestureInsets = null;
  public androidx.core.graphics.Insets mandatorySystemGestureInsets = null;
  public androidx.core.graphics.Insets tappableElementInsets = null;

  public GestureAwareInsets(WindowInsetsCompat host, WindowInsets insets) {
    super(host, insets);
  }

  @Override
  public androidx.core.graphics.Insets getMandatorySystemGestureInsets() {
    // Later calls return the cached object without reading platformInsets again.
    if (mandatorySystemGestureInsets == null) {
      mandatorySystemGestureInsets =
          androidx.core.graphics.Insets.toCompatInsets(platformInsets.getMandatorySystemGestureInsets());
    }
    return mandatorySystemGestureInsets;
  }

  @Override
  public androidx.core.graphics.Insets getSystemGestureInsets() {
    if (systemGestureInsets == null) {
      systemGestureInsets = androidx.core.graphics.Insets.toCompatInsets(platformInsets.getSystemGestureInsets());
    }
    return systemGestureInsets;
  }

  @Override
  public androidx.core.graphics.Insets getTappableElementInsets() {
    if (tappableElementInsets == null) {
      tappableElementInsets = androidx.core.graphics.Insets.toCompatInsets(platformInsets.getTappableElementInsets());
    }
    return tappableElementInsets;
  }

  /**
   * Calls to this method do not change any inset value.
   */
  @Override
  public void setStableInsets(androidx.core.graphics.Insets stable) {
    // Stable insets are ignored here.
  }

  @Override
  public WindowInsetsCompat inset(
      int left,
      int top,
      int right,
      int bottom) {
    // Each side shrinks by its argument. The null view means the new compat object is not tied to
    // any view, and it starts with none of this object's cached values.
    return WindowInsetsCompat.toWindowInsetsCompat(platformInsets.inset(left, top, right, bottom), null);
  }
}
