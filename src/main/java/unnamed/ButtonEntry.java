package unnamed;

import android.view.View;

/**
 * D-pad neighbours of one dialog button: the views focus moves to on up, down, left and right.
 */
public final class ButtonEntry {
    public final View view;
    public View upView;
    public View downView;
    public View leftView;
    public View rightView;

    public ButtonEntry(View view) {
        this.view = view;
    }
}
