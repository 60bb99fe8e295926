/*
 * Turns touch gestures on the image into horizontal drag callbacks that report the raw screen x to
 * a FloatParameterSetter, keyed by this view's id: down calls setFloat, move calls
 * setAbsoluteFloat and up calls updateFloat.
 */
package com.jalsabex.filemanager.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import unnamed.FloatParameterSetter;

public class DragLineImageView extends ImageView implements View.OnHoverListener{
    public FloatParameterSetter dragListener;

    public DragLineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnHoverListener(this);
    }
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Without a listener the touch is not consumed, so no drag starts.
        if(dragListener==null||event==null)return false;
        int action=event.getActionMasked();
        if(action==MotionEvent.ACTION_DOWN){
            dragListener.setFloat(getId(), event.getRawX());
            return true;
        }
        if(action==MotionEvent.ACTION_UP){
            dragListener.updateFloat(getId(), event.getRawX());
            return true;
        }
        if(action==MotionEvent.ACTION_MOVE){
            dragListener.setAbsoluteFloat(getId(), event.getRawX());
            return true;
        }
        // Other actions, such as cancel, are not consumed and send no callback.
        return false;
    }
    public void setDragLineListener(FloatParameterSetter listener) {
        this.dragListener = listener;
    }
    @Override
    public final boolean onHover(View v, MotionEvent e) {
        // Hover events are never consumed, which leaves them to normal handling.
        return false;
    }
}
