package unnamed;

import android.view.View;

/**
 * Click listener that ignores every click, for places where one is required.
 */
public final class EmptyClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View v) {
    // No-op. Does nothing on click.
  }
}
