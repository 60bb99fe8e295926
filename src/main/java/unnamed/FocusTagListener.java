/*
 * Handles focus changes on item views. On gaining focus it passes the view's FileNode tag to a
 * NetworkFragment's info panel, and on losing focus it calls setFocusActive(false) on the owner.
 */
package unnamed;

import android.view.View;

public final class FocusTagListener implements View.OnFocusChangeListener {
    public final FocusItemHost owner;

    public FocusTagListener(FocusItemHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View focusedView, boolean gainedFocus) {
        FocusItemHost owner = this.owner;
        if (gainedFocus) {
            if (owner.itemCallback != null && focusedView != null) {
                Object tag = focusedView.getTag();
                if (tag instanceof FileNode) {
                    try {
                        PackageCertVerifier verifier = owner.itemCallback;
                        FileNode item = (FileNode) tag;
                        // target is cast to NetworkFragment; a ClassCastException here, or any
                        // exception from updateInfoPanel, is swallowed by the catch below.
                        NetworkFragment fragment = (NetworkFragment) verifier.target;
                        fragment.updateInfoPanel(item);
                    } catch (Exception e) {
                    }
                }
            }
            // This early return means gaining focus never calls setFocusActive.
            return;
        }
        owner.setFocusActive(false);
    }
}
