package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.jalsabex.filemanager.views.PEditText;

/**
 * File list used for picking files. The search toolbar is replaced with a select-mode search bar.
 */
public class FileSelectFragment extends FileListFragment2 {
    @Override
    public final void restoreState(Bundle bundle) {
        BaseBundle arguments = this.getArguments();
        // Launch mode is 3 only when the arguments set is_multi_select_mode. It is 2 otherwise,
        // including when there are no arguments.
        mLaunchMode = arguments != null && arguments.getBoolean("is_multi_select_mode", false) ? 3 : 2;
        // UI message 1 is handled 100 ms later rather than inline.
        this.mUiHandle.sendEmptyMessageDelayed(1, 100L);
    }

    @Override
    public final void setupToolBar(View view) {
        this.mToolBar = new SearchToolBar(this.getActivity(), this);
        this.mToolBar.setToolBarListener(this);
        this.mToolBar.setNodeListener(this);
        FragmentActivity activity = this.getActivity();
        // The search bar works in select mode and navigates through this fragment.
        SearchBarView symbolRoot = new SearchBarView(activity, null);
        symbolRoot.selectMode = true;
        symbolRoot.navigator = this;
        // The layout is inflated without attaching so it can be added to the bar explicitly on the
        // next line.
        View view2 = LayoutInflater.from(activity).inflate(com.jalsabex.app.R.layout.tool_bar_for_select_file, symbolRoot, false);
        symbolRoot.addView(view2);
        // Id of the view being looked up, reported if it is missing
        int missingId = com.jalsabex.app.R.id.cancel_search;
        ImageView imageView = (ImageView) ViewLookup.findChildViewById(view2, com.jalsabex.app.R.id.cancel_search);
        if (imageView != null) {
            missingId = com.jalsabex.app.R.id.go_back;
            ImageButton imageButton = (ImageButton) ViewLookup.findChildViewById(view2, com.jalsabex.app.R.id.go_back);
            if (imageButton != null) {
                missingId = com.jalsabex.app.R.id.img_search;
                ImageView imageView2 = (ImageView) ViewLookup.findChildViewById(view2, com.jalsabex.app.R.id.img_search);
                if (imageView2 != null) {
                    missingId = com.jalsabex.app.R.id.img_search2;
                    ImageView imageView3 = (ImageView) ViewLookup.findChildViewById(view2, com.jalsabex.app.R.id.img_search2);
                    if (imageView3 != null) {
                        missingId = com.jalsabex.app.R.id.normal_view;
                        LinearLayout linearLayout = (LinearLayout) ViewLookup.findChildViewById(view2, com.jalsabex.app.R.id.normal_view);
                        if (linearLayout != null) {
                            missingId = com.jalsabex.app.R.id.search_view;
                            LinearLayout linearLayout2 = (LinearLayout) ViewLookup.findChildViewById(view2, com.jalsabex.app.R.id.search_view);
                            if (linearLayout2 != null) {
                                missingId = com.jalsabex.app.R.id.text_search2;
                                PEditText editText = (PEditText) ViewLookup.findChildViewById(view2, com.jalsabex.app.R.id.text_search2);
                                if (editText != null) {
                                    missingId = com.jalsabex.app.R.id.view_type;
                                    ImageButton imageButton2 = (ImageButton) ViewLookup.findChildViewById(view2, com.jalsabex.app.R.id.view_type);
                                    if (imageButton2 != null) {
                                        // The inflated layout's root must be a FrameLayout, or
                                        // this cast throws.
                                        FrameLayout frameLayout = (FrameLayout) view2;
                                        symbolRoot.goBackButton = imageButton;
                                        symbolRoot.viewTypeButton = imageButton2;
                                        symbolRoot.searchImage = imageView2;
                                        symbolRoot.normalView = linearLayout;
                                        symbolRoot.searchImage2 = imageView3;
                                        symbolRoot.searchEditText = editText;
                                        symbolRoot.cancelSearchImage = imageView;
                                        symbolRoot.searchLayout = linearLayout2;
                                        // All five clickable views get their own listener of type
                                        // 3, each bound to the same search bar.
                                        imageButton.setOnClickListener(new SearchBarClickListener(3, symbolRoot));
                                        imageButton2.setOnClickListener(new SearchBarClickListener(3, symbolRoot));
                                        imageView2.setOnClickListener(new SearchBarClickListener(3, symbolRoot));
                                        imageView3.setOnClickListener(new SearchBarClickListener(3, symbolRoot));
                                        imageView.setOnClickListener(new SearchBarClickListener(3, symbolRoot));
                                        // The toolbar and the search bar refer to each other, so
                                        // each side can reach its counterpart.
                                        this.mToolBar.setBrother(symbolRoot);
                                        symbolRoot.setBrother(this.mToolBar);
                                        LinearLayout linearLayout3 = (LinearLayout) view.findViewById(com.jalsabex.app.R.id.tool_bar_container);
                                        // -1 is MATCH_PARENT for both width and height. Visibility
                                        // 0 is View.VISIBLE.
                                        linearLayout3.addView(symbolRoot, new LinearLayout.LayoutParams(-1, -1));
                                        linearLayout3.setVisibility(0);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. The message carries the resource name of
        // that view's id.
        ThrowHelper.raise("Missing required view with ID: ".concat(view2.getResources().getResourceName(missingId)));
    }
}
