package unnamed;

import android.app.Activity;

/**
 * An operation kept by UndoManager: on the undo stack it reverses a finished operation, on the
 * redo stack it repeats one that failed for want of access once access is granted. Running it
 * needs the activity that shows its progress and errors.
 */
public interface UndoAction {
    void run(Activity activity) throws Exception;

    /** The string resource naming the operation in the undo menu item. */
    int getLabelRes();

    default void undo(Activity activity) throws Exception {
        this.run(activity);
    }

    default void initialize(Activity activity) throws Exception {
        this.run(activity);
    }
}
