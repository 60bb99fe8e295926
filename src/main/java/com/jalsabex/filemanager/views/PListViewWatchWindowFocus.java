/*
 * A ListView that closes its dropdown popup when its window loses focus. The callback stored by
 * setWindowFocusChangeCallback is treated as a DropdownPopup and dismissed only if its popup
 * window is showing.
 */
package com.jalsabex.filemanager.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.PopupWindow;

import unnamed.DropdownPopup;
import unnamed.WindowFocusChangeCallback;

/**
 * 监听窗口获取焦点的ListView
 * <p> 主要用于监听窗口失去焦点
 */

public class PListViewWatchWindowFocus extends ListView {
    /**
     * Null until setWindowFocusChangeCallback is called; while null, losing window focus does
     * nothing extra.
     */
    public WindowFocusChangeCallback windowFocusCallback;

    public PListViewWatchWindowFocus(Context context) {
        super(context);
    }

    public PListViewWatchWindowFocus(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
    }

    @Override
    public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            WindowFocusChangeCallback callback = windowFocusCallback;
            if(callback != null) {
                try {
                    // 窗口失去焦点时关闭正在显示的弹窗
                    DropdownPopup listPopupWindow = (DropdownPopup) windowFocusCallback;
                    // Dismiss only when the popup window exists and is currently showing, so a
                    // hidden or absent popup is left untouched.
                    PopupWindow popupWindow = listPopupWindow.popupWindow;
                    if(popupWindow != null && popupWindow.isShowing())
                    {
                        listPopupWindow.dismiss();
                    }

                }catch (RuntimeException e){
                    // A callback that is not a DropdownPopup throws ClassCastException at the
                    // cast; that and any other RuntimeException here end the method quietly.
                    return;
                }
            }
        }
    }

    public void setWindowFocusChangeCallback(WindowFocusChangeCallback callback) {
        windowFocusCallback = callback;
    }
}
