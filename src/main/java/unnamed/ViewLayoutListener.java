/*
 * Acts once: on the first layout change it unregisters itself and clears the owner's pending flag.
 * If the target is still the owner's visible header, it then recomputes the column layout and
 * scrolls back to the focused position.
 */
package unnamed;

import android.view.View;

public final class ViewLayoutListener implements View.OnLayoutChangeListener {

    public final View target;

    public final PhoneContentFragment owner;

    public ViewLayoutListener(PhoneContentFragment owner, View target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        target.removeOnLayoutChangeListener(this);
        owner.layoutListenerPending = false;
        View currentHeader = owner.headerView;
        // A header that was replaced in the meantime leaves the layout alone.
        if (target == currentHeader) {
            if (currentHeader != null) {
                boolean visible = currentHeader.getVisibility() == View.VISIBLE;
                if (visible) {
                    owner.updateColumnLayout();
                    owner.scrollToIndex(owner.focusedPosition);
                }
            }
        }
    }

}
