/*
 * Bar that toggles between a search layout and a title layout. switchSearchMode(true) shows the
 * search layout, empties and unfocuses the input and hides the keyboard. switchSearchMode(false)
 * shows the title layout and focuses the input when search is enabled. setSearchEnabled gates that
 * second direction and enables or disables the controls, and setBrother routes the input's text,
 * focus and editor-action events to a SearchToolBar.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.views.PEditText;

public final class SearchBarView extends LinearLayout {
    public FileSelectFragment navigator;
    public SearchToolBar brother;
    public PEditText searchInput;
    public ImageButton menuButton;
    public ImageView searchIcon;
    public ImageView filterIcon;
    public ImageView clearIcon;
    public LinearLayout searchLayout;
    public LinearLayout titleLayout;
    public ImageButton viewTypeButton;
    public boolean searchEnabled;

    public SearchBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Null views are ignored. A view is focusable only when it is both enabled and asked to be
     * focusable, and disabling it also clears its hovered state.
     */
    public static void applyEnabled(View view, boolean enabled, boolean focusable) {
        if (view != null) {
            view.setEnabled(enabled);
            view.setFocusable(enabled && focusable);
            if (!enabled) {
                view.setHovered(false);
            }
        }
    }

    public final void switchSearchMode(boolean z) {
        PEditText pEditText = this.searchInput;
        View view = this.titleLayout;
        // Switching with false does nothing while search is disabled; switching with true always
        // goes through.
        if (z || this.searchEnabled) {
            View view2 = this.searchLayout;
            if (z) {
                view2.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                if (pEditText != null) {
                    pEditText.setText("");
                    pEditText.clearFocus();
                    pEditText.setFocusable(false);
                    pEditText.setFocusableInTouchMode(false);
                    AppUtils.hideKeyboard(pEditText);
                    return;
                }
                return;
            }
            view2.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            if (!this.searchEnabled || pEditText == null) {
                return;
            }
            pEditText.setFocusable(true);
            pEditText.setFocusableInTouchMode(true);
            pEditText.requestFocus();
        }
    }

    public void setBrother(SearchToolBar searchToolBar) {
        this.brother = searchToolBar;
        PEditText pEditText = this.searchInput;
        // Without an input view, only the toolbar reference is stored and no listeners are
        // attached.
        if (pEditText != null) {
            pEditText.setListener(searchToolBar);
            pEditText.setOnFocusChangeListener(this.brother);
            pEditText.setOnEditorActionListener(this.brother);
        }
    }

    public void setSearchEnabled(boolean z) {
        this.searchEnabled = z;
        if (!z) {
            // Disabling first switches with true, which clears the input and hides the keyboard.
            switchSearchMode(true);
        }
        applyEnabled(this.searchIcon, z, z);
        applyEnabled(this.filterIcon, z, z);
        // The input and clear icon are never made focusable here. The search and filter icons
        // follow the enabled flag.
        applyEnabled(this.searchInput, z, false);
        applyEnabled(this.clearIcon, z, false);
    }

    public void setViewShowType(ViewMode viewShowType) {
        ImageButton imageButton = this.viewTypeButton;
        // A null mode leaves the current image. Ordinals 0 to 3 map to the list, grid, xlist and
        // dlist selectors; any other ordinal also leaves the image unchanged.
        if (viewShowType == null) {
            return;
        }
        int iOrdinal = viewShowType.ordinal();
        if (iOrdinal == 0) {
            imageButton.setImageResource(R.drawable.selector_view_list);
            return;
        }
        if (iOrdinal == 1) {
            imageButton.setImageResource(R.drawable.selector_view_grid);
        } else if (iOrdinal == 2) {
            imageButton.setImageResource(R.drawable.selector_view_xlist);
        } else {
            if (iOrdinal != 3) {
                return;
            }
            imageButton.setImageResource(R.drawable.selector_view_dlist);
        }
    }

    public void setViewTypeEnable(boolean z) {
        // Enabled and focusable always change together here.
        View view = this.viewTypeButton;
        view.setEnabled(z);
        view.setFocusable(z);
    }
}
