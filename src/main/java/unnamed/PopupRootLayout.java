package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ScrollView;

/**
 * Root view of a PopupMenu2 window (styled by droppyPopupStyle): its rows scroll within the window's
 * height, to the focused row. Escape runs the popup's escape handler, which closes it.
 */
public final class PopupRootLayout extends ScrollView {
    public Runnable escapeKeyHandler;

    public PopupRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(false); // opened by keys, its first focus goes to the first row, not to the scroller
    }

    public void setEscapeKeyHandler(Runnable handler) {
        this.escapeKeyHandler = handler;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE && escapeKeyHandler != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                escapeKeyHandler.run();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
