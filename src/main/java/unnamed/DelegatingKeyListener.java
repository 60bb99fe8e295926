/*
 * Wraps a KeyListener so that delete and forward-delete presses go first to
 * EmojiCompat.handleOnKeyDown. Every other call, and any delete it does not handle, passes
 * unchanged to the wrapped listener. Only onKeyDown adds behaviour; getInputType, onKeyUp,
 * onKeyOther and clearMetaKeyState forward directly.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class DelegatingKeyListener implements KeyListener {
    /**
     * Every method dereferences the delegate without a check, so it must not be null.
     */
    public final KeyListener delegate;

    public DelegatingKeyListener(KeyListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int getInputType() {
        return delegate.getInputType();
    }

    @Override
    public final boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        boolean handled;
        // Codes 112 and 67 (forward delete and delete) go to EmojiCompat.handleOnKeyDown. When it reports handled,
        // meta state is adjusted as after a normal keypress, and the delegate never sees the
        // event.
        if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
            handled = androidx.emoji2.text.EmojiCompat.handleOnKeyDown(text, keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            handled = androidx.emoji2.text.EmojiCompat.handleOnKeyDown(text, keyCode, event);
        } else {
            handled = false;
        }
        if (handled) {
            MetaKeyKeyListener.adjustMetaAfterKeypress(text);
            return true;
        }
        // Reached for every key other than the two delete codes, and for deletes that EmojiCompat
        // did not handle; the delegate's answer is returned unchanged.
        if (delegate.onKeyDown(view, text, keyCode, event)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        return delegate.onKeyUp(view, text, keyCode, event);
    }

    @Override
    public final boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return delegate.onKeyOther(view, text, event);
    }

    @Override
    public final void clearMetaKeyState(View view, Editable content, int states) {
        delegate.clearMetaKeyState(view, content, states);
    }
}
