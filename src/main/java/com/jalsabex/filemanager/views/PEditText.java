/*
 * EditText that reports d-pad right with the caret at the end, and d-pad left with a collapsed
 * caret at the start, as handled without passing them to the base class. It then sets the source
 * of every key event to 999.
 */
package com.jalsabex.filemanager.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import unnamed.TextInputListener;

public class PEditText extends EditText {

    public PEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(TextInputListener listener) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event == null) return false;
        boolean b;
        if(getText() != null
                && (
                    keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && getText().length() == getSelectionStart()
                    || keyCode == KeyEvent.KEYCODE_DPAD_LEFT && getSelectionStart() == getSelectionEnd() && getSelectionStart() == 0
                )
        )
        b = true;
        else b = super.onKeyDown(keyCode, event);
        // Set only after the base class has handled the event, so the base class sees the original
        // source.
        event.setSource(999);
        return b;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if(event == null) return false;
        boolean b = super.onKeyUp(keyCode, event);
        event.setSource(999);
        return b;
    }
}
