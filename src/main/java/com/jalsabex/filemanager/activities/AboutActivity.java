/*
 * Builds the About screen in code and supplies the same open-source license list as plain text.
 * onCreate inflates a layout, applies theme backgrounds and insets, then fills the content
 * container with a card for the app name and version, a card with a button that opens the full
 * licenses, and one card per group returned by buildLicenseGroups. buildLicenseText walks the same
 * groups to produce text for OpenSourceLicensesActivity, so both views share one data source. Each
 * string lookup falls back to an English literal if getString throws. On TV devices, window focus
 * changes pull focus back to the toolbar when it has left the screen's view tree.
 */
package com.jalsabex.filemanager.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsabex.app.R;
import com.jalsabex.phone.views.PhoneToolBar;

import unnamed.AppContextHolder;
import unnamed.AppUtils;
import unnamed.FileActionHandler;
import unnamed.KeyValue;
import unnamed.LicenseClickListener;
import unnamed.MediaUtil;
import unnamed.ThemeBackground;
import unnamed.ToolbarCallback;
import unnamed.ViewDialogUtils;

public class AboutActivity extends Activity
{
    public static final int DEFAULT_INDEX = 0;

    /**
     * Both fields are filled in onCreate only when the matching view exists with the expected
     * type, stay null otherwise, and are cleared in onDestroy, so every use checks for null first.
     */
    public LinearLayout contentLayout;
    public PhoneToolBar toolBar;

    @Override
    public final void attachBaseContext(Context base)
    {
        // Replaces the base context with one built by AppContextHolder.createNightModeContext
        // before the activity uses it, so resources are resolved through that wrapped context.
        super.attachBaseContext(AppContextHolder.createNightModeContext(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // If the window feature request, night-mode setup or layout inflation throws, the activity
        // finishes and returns at once, so nothing below runs without a content view.
        try
        {
            // Android only accepts window feature requests before setContentView, which is why
            // this comes first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            MediaUtil.applyNightMode(this, 1);
            setContentView(R.layout.activity_about);
        }
        catch(Exception e)
        {
            finish();
            return;
        }

        View root = findViewById(R.id.about_root);
        // Two separate ThemeBackground instances are created because a Drawable tracks a single
        // owner's callback and bounds; the window background is only set when the root background
        // was created as well.
        ThemeBackground background = ThemeBackground.createBackground(this);
        if(background != null && root != null)
        {
            root.setBackground(background);
            Window window = getWindow();
            ThemeBackground windowBackground = ThemeBackground.createBackground(this);
            if(window != null && windowBackground != null)
                window.setBackgroundDrawable(windowBackground);
        }
        MediaUtil.applyInsets(this, root, findViewById(R.id.about_status_bar_scrim));

        // The instanceof test yields null both when the id is missing and when the view has
        // another type, instead of throwing a ClassCastException.
        contentLayout = findViewById(R.id.about_content) instanceof LinearLayout
                ? (LinearLayout)findViewById(R.id.about_content) : null;
        toolBar = findViewById(R.id.phone_toolbar_container) instanceof PhoneToolBar
                ? (PhoneToolBar)findViewById(R.id.phone_toolbar_container) : null;

        if(toolBar != null)
        {
            String title = getString(R.string.about);
            toolBar.showSecondPageTitle(new ToolbarCallback(0, this), title);
            toolBar.applyToolBarTheme();
        }

        if(contentLayout != null)
        {
            // Drops any children defined by the layout so only the cards built below are shown, in
            // the order they are added.
            contentLayout.removeAllViews();

            LinearLayout appCard = createCard();
            appCard.setOrientation(LinearLayout.HORIZONTAL);
            appCard.setGravity(Gravity.CENTER_VERTICAL);
            ImageView appIcon = new ImageView(this);
            appIcon.setImageResource(R.drawable.app_icon_foreground);
            appIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dpToPx(80), dpToPx(80));
            iconParams.setMarginEnd(dpToPx(18));
            appCard.addView(appIcon, iconParams);
            LinearLayout appText = new LinearLayout(this);
            appText.setOrientation(LinearLayout.VERTICAL);
            appText.addView(createText(26, getColor(R.color.fileone_graphite_blue), Typeface.BOLD,
                    getString(R.string.app_name)));
            appText.addView(createText(14, getColor(R.color.color_text_content),
                    Typeface.NORMAL,  getString(R.string.about_version) + " 1.9.2 (6110)"));
            // Width 0 with weight 1 makes the text column take the width left over after the 80dp
            // icon and its 18dp end margin.
            LinearLayout.LayoutParams appTextParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            appCard.addView(appText, appTextParams);
            contentLayout.addView(appCard);

            LinearLayout openSourceCard = createCard();
            openSourceCard.addView(createText(18, getColor(R.color.fileone_graphite_blue), Typeface.BOLD,
                    getString(R.string.about_open_source_components)));
            TextView intro = createText(
                    14, getColor(R.color.color_text_content),
                    Typeface.NORMAL,  getString(R.string.about_intro));
            intro.setLineSpacing(dpToPx(2), 1);
            LinearLayout.LayoutParams introParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            introParams.topMargin = dpToPx(12);
            openSourceCard.addView(intro, introParams);
            // White bold text on the selector background forms the button; the 48dp minimum height
            // and focusable flag keep it usable by touch and by D-pad focus.
            TextView viewFullLicenses = createText(
                    14, Color.WHITE, Typeface.BOLD,  getString(R.string.about_view_full_licenses));
            viewFullLicenses.setId(R.id.about_view_full_licenses);
            viewFullLicenses.setGravity(Gravity.CENTER);
            viewFullLicenses.setFocusable(true);
            viewFullLicenses.setClickable(true);
            viewFullLicenses.setMinHeight(dpToPx(48));
            viewFullLicenses.setPadding(dpToPx(18), dpToPx(10), dpToPx(18), dpToPx(10));
            viewFullLicenses.setBackgroundResource(R.drawable.selector_open_source_button);
            viewFullLicenses.setOnClickListener(new LicenseClickListener(0, this));
            LinearLayout.LayoutParams viewFullLicensesParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewFullLicensesParams.topMargin = dpToPx(16);
            openSourceCard.addView(viewFullLicenses, viewFullLicensesParams);
            contentLayout.addView(openSourceCard);

            // Null groups and groups with an empty title produce no card; inside a group, items
            // that are null or have an empty key produce no row.
            FileActionHandler[] groups = buildLicenseGroups(this);
            for(FileActionHandler group : groups)
            {
                if(group == null || TextUtils.isEmpty((String)group.title))
                {
                    continue;
                }

                LinearLayout card = createCard();
                card.addView(createText(16, getColor(R.color.fileone_graphite_blue), Typeface.BOLD,
                        (String)group.title));
                if(!TextUtils.isEmpty(""))
                {
                    TextView description = createText(13, getColor(R.color.color_text_content),
                            Typeface.NORMAL, "");
                    description.setLineSpacing(dpToPx(2), 1);
                    card.addView(description);
                }
                for(KeyValue item : (KeyValue[])group.items)
                {
                    if(item == null || TextUtils.isEmpty(item.key))
                    {
                        continue;
                    }

                    // Each row stacks the component name above a chip showing its license text.
                    LinearLayout row = new LinearLayout(this);
                    row.setOrientation(LinearLayout.VERTICAL);
                    row.setPadding(0, dpToPx(12), 0, dpToPx(10));
                    TextView dependency = createText(14, getColor(R.color.color_text_normal),
                            Typeface.NORMAL, item.key);
                    dependency.setLineSpacing(dpToPx(2), 1);
                    row.addView(dependency);
                    TextView license = createText(12, getColor(R.color.fileone_brand_blue), Typeface.BOLD,
                            item.value);
                    license.setSingleLine(false);
                    // Font padding is turned off here, unlike createText's default, so the 5dp
                    // vertical padding alone sets the chip's height.
                    license.setIncludeFontPadding(false);
                    license.setPadding(dpToPx(9), dpToPx(5), dpToPx(9), dpToPx(5));
                    GradientDrawable licenseBg = new GradientDrawable();
                    licenseBg.setColor(getColor(R.color.fileone_ice_white));
                    // A radius far larger than the chip's height gives fully rounded ends, a pill
                    // shape whatever the text length.
                    licenseBg.setCornerRadius(dpToPx(999));
                    license.setBackground(licenseBg);

                    LinearLayout.LayoutParams licenseParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    licenseParams.topMargin = dpToPx(7);
                    row.addView(license, licenseParams);
                    card.addView(row);
                }
                contentLayout.addView(card);
            }
        }
    }

    /**
     * Produces a plain-text copy of the About content: app name, version line, section heading and
     * intro, then each group. For example, a group renders as "App framework", then "- Android
     * Open Source Project / Android platform APIs", then an indented "License: Apache-2.0" line,
     * followed by a blank line. Unlike onCreate it does not skip null groups or items, so it
     * relies on buildLicenseGroups returning none.
     */
    public static String buildLicenseText(OpenSourceLicensesActivity activity)
    {
        String appName = "FileOne";
        try
        {
            appName = activity.getString(R.string.app_name);
        }
        catch(Exception ignored)
        {
        }
        StringBuilder builder = new StringBuilder();
        builder.append(appName).append('\n');
        String versionLabel = "Version";
        try
        {
            versionLabel = activity.getString(R.string.about_version);
        }
        catch(Exception ignored)
        {
        }
        // The version suffix is a literal that must be kept in step with the one shown on screen
        // in onCreate.
        builder.append(versionLabel).append(" 1.9.2 (6110)").append("\n\n");
        String openSource = "Open-source components";
        try
        {
            openSource = activity.getString(R.string.about_open_source_components);
        }
        catch(Exception ignored)
        {
        }
        builder.append(openSource).append('\n');
        String intro = "FileOne is built with trusted open-source components. Their licenses are listed below.";
        try
        {
            intro = activity.getString(R.string.about_intro);
        }
        catch(Exception ignored)
        {
        }
        builder.append(intro).append("\n\n");

        FileActionHandler[] groups = buildLicenseGroups(activity);
        for(FileActionHandler group : groups)
        {
            builder.append((String)group.title).append('\n');
            if(!TextUtils.isEmpty(""))
            {
                builder.append("\n");
            }
            for(KeyValue item : (KeyValue[])group.items)
            {
                builder.append("- ").append(item.key).append("\n  ");
                // The label is looked up again for each item; on failure the English "License:" is
                // used.
                String licenseLabel = "License:";
                try
                {
                    licenseLabel = activity.getString(R.string.about_license_label);
                }
                catch(Exception ignored)
                {
                }
                builder.append(licenseLabel).append(' ').append(item.value).append('\n');
            }
            builder.append('\n');
        }
        return builder.toString();
    }

    /**
     * Returns four groups in a fixed order: framework, media and preview, network and security,
     * archives and interface. Each FileActionHandler pairs a title with an array of KeyValue
     * entries whose key is the component description and whose value is its license text. Both the
     * on-screen cards and buildLicenseText read this array, so an entry added or changed here
     * shows up in both. Titles come from string resources, falling back to the English literals if
     * a lookup throws.
     */
    public static FileActionHandler[] buildLicenseGroups(Activity activity)
    {
        String frameworkTitle = "App framework";
        try
        {
            frameworkTitle = activity.getString(R.string.about_app_framework);
        }
        catch(Exception ignored)
        {
        }
        String mediaTitle = "Media and preview";
        try
        {
            mediaTitle = activity.getString(R.string.about_media_preview);
        }
        catch(Exception ignored)
        {
        }
        String networkTitle = "Network and security";
        try
        {
            networkTitle = activity.getString(R.string.about_network_security);
        }
        catch(Exception ignored)
        {
        }
        String archivesTitle = "Archives and interface";
        try
        {
            archivesTitle = activity.getString(R.string.about_archives_interface);
        }
        catch(Exception ignored)
        {
        }
        return new FileActionHandler[]
        {
            new FileActionHandler(frameworkTitle,
                    new KeyValue[]
                    {
                new KeyValue("Android Open Source Project / Android platform APIs",
                        "Apache-2.0"),
                new KeyValue("AndroidX Activity, Annotation, Annotation Experimental, AppCompat, "
                + "AppCompat Resources, Arch Core, Collection, Concurrent Futures, Core, Core KTX, "
                + "Core SplashScreen, CursorAdapter, CustomView, CustomView PoolingContainer, "
                + "DataBinding ViewBinding runtime, DocumentFile, DrawerLayout, Emoji2, "
                + "Emoji2 Views Helper, ExifInterface, Fragment, Interpolator, Lifecycle, "
                + "Loader, ProfileInstaller, RecyclerView, ResourceInspection annotations, "
                + "SavedState, Startup Runtime, SwipeRefreshLayout, Tracing, VectorDrawable, "
                + "VectorDrawable Animated, VersionedParcelable, ViewPager",
                    "Apache-2.0"),
                new KeyValue("Kotlin Standard Library 2.2.21 and kotlinx-coroutines "
                + "Android/Core/Guava 1.9.0",
                    "Apache-2.0"),
                new KeyValue("JetBrains annotations 23.0.0",
                    "Apache-2.0")
                    }, 1),
            new FileActionHandler(mediaTitle,
                    new KeyValue[]
                    {
                new KeyValue("AndroidX Media3 1.10.1: Common, Container, Database, "
                + "DataSource, Decoder, Effect, ExoPlayer, Extractor, DASH, HLS, SmoothStreaming, "
                + "UI, and FFmpeg decoder Java bridge",
                    "Apache-2.0"),
                new KeyValue("FFmpeg 8.1.2 audio decoder build and AVI fallback build",
                    "LGPL-2.1-or-later build; GPL and nonfree components disabled"),
                new KeyValue("libass-android ass-kt 0.5.0-beta01, ass-media 0.5.0-beta01, "
                + "libass, and bundled native subtitle dependencies",
                    "MIT / ISC and bundled native dependency licenses"),
                new KeyValue("AndroidSVG 1.4",
                    "Apache-2.0"),
                new KeyValue("Markwon 4.6.2, Prism4j 2.0.0, CommonMark Java 0.13.0, "
                + "and GFM tables extension",
                    "Apache-2.0 / BSD-2-Clause"),
                new KeyValue("chardet4j 78.1.0 with ICU-derived detector code",
                    "Apache-2.0 / Unicode-3.0")
                    }, 1),
            new FileActionHandler(networkTitle,
                    new KeyValue[]
                    {
                new KeyValue("AndroidAsync 3.1.0",
                    "Apache-2.0"),
                new KeyValue("OkHttp 5.4.0 and Okio 3.17.0 for WebDAV",
                    "Apache-2.0"),
                new KeyValue("SMBJ 0.14.0",
                    "Apache-2.0"),
                new KeyValue("Rapid7 dcerpc 0.12.13 for SMB share enumeration",
                    "BSD-3-Clause"),
                new KeyValue("SLF4J API 2.0.17 with a build-specific binding",
                    "MIT"),
                new KeyValue("Bouncy Castle Provider 1.85",
                    "Bouncy Castle License"),
                new KeyValue("Google Gson 2.14.0",
                    "Apache-2.0"),
                new KeyValue("Google Guava 33.4.0-jre, failureaccess, and listenablefuture "
                + "placeholder",
                    "Apache-2.0"),
                new KeyValue("Google Error Prone annotations 2.48.0, J2ObjC annotations 3.0.0, "
                + "and JSpecify 1.0.0",
                    "Apache-2.0"),
                new KeyValue("FindBugs JSR305 annotations 3.0.2",
                    "Apache-2.0"),
                new KeyValue("Checker Framework checker-qual 3.43.0",
                    "MIT"),
                new KeyValue("Glide 5.0.9",
                    "BSD-3-Clause"),
                new KeyValue("Google Play services Auth 21.6.0 and Google identity dependencies",
                    "Google Mobile Developer Services Terms / bundled OSS licenses"),
                new KeyValue("Microsoft Authentication Library (MSAL) Android 8.4.1 and Microsoft identity dependencies",
                    "MIT / bundled dependency licenses")
                    }, 1),
            new FileActionHandler(archivesTitle,
                    new KeyValue[]
                    {
                new KeyValue("Zip4j 2.11.6",
                    "Apache-2.0"),
                new KeyValue("Apache Commons Compress 1.28.0, Commons Codec 1.19.0, Commons IO "
                + "2.20.0, and Commons Lang 3.18.0",
                    "Apache-2.0"),
                new KeyValue("XZ for Java 1.12",
                    "0BSD"),
                new KeyValue("Junrar 7.6.0",
                    "UnRar License"),
                new KeyValue("Droppy menu library (local source)",
                    "Apache-2.0"),
                new KeyValue("Lucide Icons and Feather-derived icons",
                    "ISC / MIT")
                    }, 1)
        };
    }

    /**
     * Cards are vertical, padded 18dp at the sides and 16dp top and bottom, with a white
     * 14dp-rounded background.
     */
    public final LinearLayout createCard()
    {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        int padding = dpToPx(16);
        int horizontalPadding = dpToPx(18);
        card.setPadding(horizontalPadding, padding, horizontalPadding, padding);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dpToPx(14));
        card.setBackground(background);

        // Layout params are set on the card itself so that a plain addView(card) keeps full width
        // and the 12dp gap below each card.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = dpToPx(12);
        card.setLayoutParams(params);
        return card;
    }

    /**
     * A null value is shown as an empty string; size is in scaled pixels, so it follows the user's
     * font scale.
     */
    public final TextView createText(int sp, int color, int style, String value)
    {
        TextView view = new TextView(this);
        view.setText(value == null ? "" : value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setTypeface(Typeface.DEFAULT, style);
        view.setIncludeFontPadding(true);
        return view;
    }

    /**
     * Adds 0.5 before the int cast to round to the nearest pixel: a converted 41.6 becomes 42, and
     * 41.4 becomes 41.
     */
    public final int dpToPx(float dp)
    {
        return (int)(AppUtils.dpToPx(getResources(), dp) + 0.5F);
    }

    @Override
    public final void onDestroy()
    {
        // Clears the toolbar's layoutRunnable field and hides its transferTitle view before both
        // view references are dropped.
        if(toolBar != null)
        {
            toolBar.layoutRunnable = null;
            View transferTitle = toolBar.transferTitle;
            if(transferTitle != null)
            {
                transferTitle.setVisibility(View.GONE);
            }
        }
        toolBar = null;
        contentLayout = null;
        super.onDestroy();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Only acts when the window gains focus on a TV device; other devices and focus losses
        // return at once.
        if(!hasFocus || !AppUtils.isTvDevice(this))
        {
            return;
        }
        View root = findViewById(R.id.about_root);
        View current = getCurrentFocus();
        // When the focused view cannot be reached from the screen's root, focus is handed to the
        // toolbar via requestBackFocus so D-pad navigation has a starting point.
        if(!ViewDialogUtils.isViewReachable(root, current) && toolBar != null)
        {
            toolBar.requestBackFocus();
        }
    }
}
