/*
 * A file browser screen set up for picking files: it chooses single or multiple selection from its
 * arguments and builds a search-capable toolbar. restoreState sets the pick mode and schedules
 * message 1 on the fragment's handler. setupToolBar creates a SearchToolBar and inflates the
 * selection toolbar layout into a SearchBarView. It then binds eight child views, attaches click
 * listeners, links the two bars to each other and adds the search bar to tool_bar_container. If
 * any child view is missing, the setup stops and reports that view's resource name instead.
 */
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

public class FileSelectFragment extends FileBrowser {
    @Override
    public final void restoreState(Bundle bundle) {
        BaseBundle arguments = this.getArguments();
        // Mode 3 is chosen when the arguments ask for multi-select, and 2 otherwise, including
        // when there are no arguments at all.
        pickMode = arguments != null && arguments.getBoolean("is_multi_select_mode", false) ? 3 : 2;
        // Sends message 1 to the handler 100 ms later instead of handling it inline.
        this.handler.sendEmptyMessageDelayed(1, 100L);
    }

    @Override
    public final void setupToolBar(View view) {
        // The fragment is both the toolbar listener and the node listener, so it receives this
        // bar's callbacks.
        this.toolBar = new SearchToolBar(this.getActivity(), this);
        this.toolBar.setToolBarListener(this);
        this.toolBar.setNodeListener(this);
        FragmentActivity activity = this.getActivity();
        SearchBarView symbolRoot = new SearchBarView(activity, null);
        symbolRoot.searchEnabled = true;
        symbolRoot.navigator = this;
        // The layout is inflated with attachToRoot false and then added explicitly, so view2 is
        // the layout's own root (later cast to FrameLayout) rather than symbolRoot.
        View view2 = LayoutInflater.from(activity).inflate(com.jalsabex.app.R.layout.tool_bar_for_select_file, symbolRoot, false);
        symbolRoot.addView(view2);
        // Id of the view being looked up, reported if it is missing
        int missingId = com.jalsabex.app.R.id.cancel_search;
        // The lookups are nested so that missingId always holds the id being looked up at that
        // moment; on the first null the chain falls through to the error at the end, e.g. if
        // go_back is absent, missingId is go_back when reported.
        ImageView imageView = (ImageView) ViewUtils.findChildViewById(view2, com.jalsabex.app.R.id.cancel_search);
        if (imageView != null) {
            missingId = com.jalsabex.app.R.id.go_back;
            ImageButton imageButton = (ImageButton) ViewUtils.findChildViewById(view2, com.jalsabex.app.R.id.go_back);
            if (imageButton != null) {
                missingId = com.jalsabex.app.R.id.img_search;
                ImageView imageView2 = (ImageView) ViewUtils.findChildViewById(view2, com.jalsabex.app.R.id.img_search);
                if (imageView2 != null) {
                    missingId = com.jalsabex.app.R.id.img_search2;
                    ImageView imageView3 = (ImageView) ViewUtils.findChildViewById(view2, com.jalsabex.app.R.id.img_search2);
                    if (imageView3 != null) {
                        missingId = com.jalsabex.app.R.id.normal_view;
                        LinearLayout linearLayout = (LinearLayout) ViewUtils.findChildViewById(view2, com.jalsabex.app.R.id.normal_view);
                        if (linearLayout != null) {
                            missingId = com.jalsabex.app.R.id.search_view;
                            LinearLayout linearLayout2 = (LinearLayout) ViewUtils.findChildViewById(view2, com.jalsabex.app.R.id.search_view);
                            if (linearLayout2 != null) {
                                missingId = com.jalsabex.app.R.id.text_search2;
                                PEditText editText = (PEditText) ViewUtils.findChildViewById(view2, com.jalsabex.app.R.id.text_search2);
                                if (editText != null) {
                                    missingId = com.jalsabex.app.R.id.view_type;
                                    ImageButton imageButton2 = (ImageButton) ViewUtils.findChildViewById(view2, com.jalsabex.app.R.id.view_type);
                                    if (imageButton2 != null) {
                                        // Reached only once all eight views exist; the cast
                                        // assumes the layout's top element is a FrameLayout.
                                        FrameLayout frameLayout = (FrameLayout) view2;
                                        symbolRoot.menuButton = imageButton;
                                        symbolRoot.viewTypeButton = imageButton2;
                                        symbolRoot.searchIcon = imageView2;
                                        symbolRoot.titleLayout = linearLayout;
                                        symbolRoot.filterIcon = imageView3;
                                        symbolRoot.searchInput = editText;
                                        symbolRoot.clearIcon = imageView;
                                        symbolRoot.searchLayout = linearLayout2;
                                        // All five clickable views get a listener of kind 3 bound
                                        // to the search bar, each as its own instance.
                                        imageButton.setOnClickListener(new SearchBarClickListener(3, symbolRoot));
                                        imageButton2.setOnClickListener(new SearchBarClickListener(3, symbolRoot));
                                        imageView2.setOnClickListener(new SearchBarClickListener(3, symbolRoot));
                                        imageView3.setOnClickListener(new SearchBarClickListener(3, symbolRoot));
                                        imageView.setOnClickListener(new SearchBarClickListener(3, symbolRoot));
                                        // The two bars are linked in both directions, so each can
                                        // reach the other.
                                        this.toolBar.setBrother(symbolRoot);
                                        symbolRoot.setBrother(this.toolBar);
                                        LinearLayout linearLayout3 = (LinearLayout) view.findViewById(com.jalsabex.app.R.id.tool_bar_container);
                                        // -1 is MATCH_PARENT for both width and height, so the
                                        // search bar fills the container, which is then made
                                        // visible.
                                        linearLayout3.addView(symbolRoot, new LinearLayout.LayoutParams(-1, -1));
                                        linearLayout3.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null; getResourceName turns the stored id
        // into its full resource name for the message.
        TypeTagAdapter.failNull("Missing required view with ID: ".concat(view2.getResources().getResourceName(missingId)));
    }
}
