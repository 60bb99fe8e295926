package unnamed;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

/**
 * Collects the rows of a dialog for D-pad focus (each row a ViewPair of the view that takes focus
 * and the views of that row) and builds the ButtonGroup that binds them; the first focus goes to
 * the view named as initial, default, focus or primary view, else to the first row.
 * The same object also serves as a one-slot holder (listener, failure, result, outputs).
 */
public final class DialogBuilder {
    /** Load error actions: do not retry, and do not retry because the error is fatal. */
    public static final LoadErrorAction NO_RETRY = new LoadErrorAction(2, -9223372036854775807L);
    public static final LoadErrorAction DONT_RETRY_FATAL = new LoadErrorAction(3, -9223372036854775807L);

    public final Dialog dialog;
    public final ArrayList<ViewPair> rows = new ArrayList<>();
    public View initialFocus;
    public View defaultFocus;
    public View focusView;
    public View primaryButton;

    public Object listener;
    public Object failure;
    public Object result;
    public Object outputs;

    public DialogBuilder() {
        this.dialog = null;
    }

    public DialogBuilder(Dialog dialog) {
        this.dialog = dialog;
    }

    /** A row of one view, or of a view and the views beside it (e.g. a field and its toggle). */
    public final void add(View view, View... others) {
        if (view == null) {
            return;
        }
        View[] items = new View[others.length + 1];
        items[0] = view;
        System.arraycopy(others, 0, items, 1, others.length);
        rows.add(new ViewPair(view, items));
    }

    public final void addView(View view, View... others) {
        add(view, others);
    }

    public final void addFocusable(View view) {
        add(view);
    }

    public final void addButton(View button) {
        add(button);
    }

    /** The button row: focus enters it at primary and moves across buttons. */
    public final void setButtons(View primary, View... buttons) {
        rows.add(new ViewPair(primary, buttons));
    }

    public final ButtonGroup build() {
        View focus = initialFocus != null ? initialFocus
                : defaultFocus != null ? defaultFocus
                : focusView != null ? focusView
                : primaryButton != null ? primaryButton
                : rows.isEmpty() ? null : rows.get(0).anchor;
        return new ButtonGroup(dialog, focus, rows);
    }

    public final ButtonGroup create() {
        return build();
    }
}
