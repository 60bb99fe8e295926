/*
 * When the spinner popup is dismissed, this removes the given global layout listener from the
 * owner's anchor view.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class PopupDismissListener4
implements PopupWindow.OnDismissListener {
  public final SpinnerPopupWindow owner;
  public final PopupLayoutListener listener;

  public PopupDismissListener4(SpinnerPopupWindow owner, PopupLayoutListener listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public final void onDismiss() {
    View currentView = this.owner.anchorView;
    // The observer is looked up at dismiss time, so the removal targets whatever observer the
    // anchor has now. The null check skips removal when none is returned.
    Object currentTreeObserver = currentView.getViewTreeObserver();
    if (currentTreeObserver != null) {
      ((ViewTreeObserver) currentTreeObserver)
          .removeGlobalOnLayoutListener(this.listener);
    }
  }
}
