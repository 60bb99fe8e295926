package unnamed;

import android.view.KeyEvent;

/**
 * Hands a key event to its superclass's dispatch and says whether it was handled (see {@link KeyEventForwarder}).
 */
public interface KeyEventSource {
    boolean dispatchKeyEventToSuper(KeyEvent keyEvent);
}
