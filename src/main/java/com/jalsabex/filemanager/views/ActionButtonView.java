/*
 * Builds an icon-over-label action button from an inflated layout, then styles it from XML
 * attributes and keeps the icon tint, background and enabled look in step. The constructor reads
 * the icon and text resources and the dark and phone flags, picks the circle background and tint,
 * then passes the resources to setActionIcon and setActionText. When a focused button is disabled,
 * setEnabled first finds a nearby sibling through getFocusableChild and gives focus to it once
 * this view has turned itself off.
 */
package com.jalsabex.filemanager.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsabex.app.R;

import unnamed.AppHelpers;
import unnamed.Styleable;

public class ActionButtonView extends LinearLayout {
    public final ImageView icon;
    public final TextView label;
    /**
     * Fixed at construction; setActionIcon reads it to choose the tint each time the image
     * changes.
     */
    public final boolean dark;

    public ActionButtonView(Context context) {
        this(context,  null);
    }

    public ActionButtonView(Context context,AttributeSet attrs) {
        super(context, attrs, 0);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.action_button_view, this, true);

        icon = findViewById(R.id.action_icon);
        label = findViewById(R.id.action_label);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.ActionButtonView);
        int src = a.getResourceId(1, 0);
        int text = a.getResourceId(3, 0);
        dark = a.getBoolean(0, false);
        boolean phone = a.getBoolean(2, false);
        a.recycle();

        // The dark flag takes precedence over phone: a view marked both gets the dark background
        // and a white label.
        if (dark) {
            icon.setBackgroundResource(R.drawable.bg_action_circle_dark);
            label.setTextColor(getContext().getColor(R.color.white));
        } else if (phone) icon.setBackgroundResource(R.drawable.bg_action_circle_phone);
        else icon.setBackgroundResource(R.drawable.bg_action_circle);
        if (dark) icon.setImageTintList(AppHelpers.getColorStateList(getContext(), R.color.icon_action_tint_dark));
        else icon.setImageTintList(AppHelpers.getColorStateList(getContext(), R.color.icon_action_tint));
        // A resource id of 0 means the attribute was absent, so the layout's own icon and text
        // stay.
        if (src != 0) setActionIcon(src);
        if (text != 0) setActionText(text);
    }

    // Returns the sibling at the given index if it can take over focus, otherwise null.
    public final View getFocusableChild(ViewGroup group, int index) {
        if (index < 0 || index >= group.getChildCount()) return null;
        View view = group.getChildAt(index);
        // The view itself is rejected, so the search never returns the button that is being
        // disabled.
        if (view == null || view == this || view.getVisibility() != View.VISIBLE || !view.isEnabled() || !view.isFocusable()) return null;
        return view;
    }

    public void setActionIcon(int src) {
        icon.setImageResource(src);
        // The tint is set again after each image change, using the dark or light palette chosen at
        // construction.
        if (dark) icon.setImageTintList(AppHelpers.getColorStateList(getContext(), R.color.icon_action_tint_dark));
        else icon.setImageTintList(AppHelpers.getColorStateList(getContext(), R.color.icon_action_tint));
    }

    public void setActionText(int res) {
        label.setText(res);
    }

    public void setActionText(CharSequence res) {
        label.setText(res);
    }

    @Override
    public void setEnabled(boolean enabled) {
        View next=null;
        // Focus is checked before super.setEnabled and setFocusable(false) run, because those can
        // drop this view's focus and hasFocus would then be false.
        if(!enabled && hasFocus()){
            ViewParent p=getParent();
            if(p instanceof ViewGroup){
                ViewGroup g=(ViewGroup)p;
                int i=g.indexOfChild(this);
                if(i>=0){
                    // Search outward from this view for the nearest sibling that can receive focus.
                    for(int j=1;j<g.getChildCount();j++){
                        // Candidates alternate after and before this view at growing distance:
                        // with this view at index 2 and index 3 unusable, it tries 3, then 1, and
                        // stops at 1.
                        next=getFocusableChild(g,i+j);
                        if(next!=null)break;
                        next=getFocusableChild(g,i-j);
                        if(next!=null)break;
                    }
                }
            }
        }
        super.setEnabled(enabled);
        setFocusable(enabled);
        setClickable(enabled);
        icon.setEnabled(enabled);
        label.setEnabled(enabled);
        label.setAlpha(enabled?1f:0.38f);
        // Focus moves only after this view has stopped being focusable, so the state change does
        // not undo the request.
        if(next!=null)next.requestFocus();
    }
}
