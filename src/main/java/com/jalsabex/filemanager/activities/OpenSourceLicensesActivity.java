/*
 * Shows the licence text from AboutActivity.buildLicenseText as selectable text in a full-screen
 * scroll view with the themed background. The activity's base context is wrapped by
 * AppContextHolder.createNightModeContext before any view is built.
 */
package com.jalsabex.filemanager.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.AppContextHolder;
import unnamed.ThemeBackground;

/**
 * Shows the full licence text of the About screen (AboutActivity.buildLicenseText) as selectable
 * text in a scroll view.
 */
public class OpenSourceLicensesActivity extends Activity {

    @Override
    public final void attachBaseContext(Context base) {
        // Android calls this before onCreate, so the resources and every view built in onCreate
        // already use the wrapped context.
        super.attachBaseContext(AppContextHolder.createNightModeContext(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 16 dp to pixels for this display's density; at a density of 2.0 this is 32 px
        // on each side of the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        ScrollView scroll = new ScrollView(this);
        // Stretches the text view to at least the screen's height, so a short text still fills the
        // screen.
        scroll.setFillViewport(true);
        scroll.setBackground(ThemeBackground.create(this));
        TextView text = new TextView(this);
        text.setPadding(padding, padding, padding, padding);
        text.setTextIsSelectable(true);
        text.setText(AboutActivity.buildLicenseText(this));
        scroll.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scroll);
    }
}
