package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalsabex.app.R;

import java.util.ArrayList;

/**
 * The bar under the classic browser's pages (in R.id.status_bar). By default it shows a status
 * line: the folder and file counts of the listing, or a pending or searching note. While items
 * are selected it shows the action buttons for them instead (normal actions; the recycle bin's
 * recover and delete, or the paste bar, under the status line); a tap on an action is sent to the
 * browser's current page like the same menu item.
 */
public final class SelectionBottomBar extends Fragment implements View.OnClickListener, RequestCallback {
    public final int kind;
    public Activity activity;
    public FileBrowser host;
    public PullRefreshListener refreshListener;
    public ActionDispatcher popupHelper;
    /** The running servers (SMB finder, archive tasks): added while running, dropped by showServer. */
    public ArrayList serverList = new ArrayList();

    public TextView statusText;
    public View tipsLayoutA;
    public TextView tipsTextA;
    public View tipsLayoutB;
    public TextView tipsTextB;
    /** The status view currently in front. */
    public TextView activeView;
    /** The action buttons, shown while a selection exists, and the default status layout. */
    public View actionsView;
    public View defaultView;
    public View currentView;
    public TextView primaryTab;
    public TextView secondaryTab;
    private View normalActions;
    private View recycleActions;
    private View pasteActions;

    public SelectionBottomBar() {
        this(0);
    }

    public SelectionBottomBar(int kind) {
        this.kind = kind;
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.status_bar_content, container, false);
        this.statusText = root.findViewById(R.id.status_text);
        this.tipsLayoutA = root.findViewById(R.id.status_actions); // the paste bar, which FileBrowser.clearSearchOverlay hides
        this.tipsTextA = root.findViewById(R.id.tips_text_a);
        this.tipsLayoutB = root.findViewById(R.id.status_actions); // and the recycle bin's bar, hidden there too
        this.tipsTextB = root.findViewById(R.id.tips_text_b);
        this.defaultView = root.findViewById(R.id.status_default);
        this.actionsView = root.findViewById(R.id.status_actions);
        this.primaryTab = root.findViewById(R.id.status_tab_primary);
        this.secondaryTab = root.findViewById(R.id.status_tab_secondary);
        this.normalActions = root.findViewById(R.id.status_normal_actions);
        this.recycleActions = root.findViewById(R.id.status_recycle_actions);
        this.pasteActions = root.findViewById(R.id.status_paste_actions);
        this.currentView = this.defaultView;
        this.activeView = this.statusText;
        if (this.actionsView instanceof ViewGroup) {
            this.listenToActions((ViewGroup) this.actionsView);
        }
        return root;
    }

    /** Every action button (a view with an id inside the action groups) reports its clicks here. */
    private void listenToActions(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child == this.normalActions || child == this.recycleActions || child == this.pasteActions || child.getId() == View.NO_ID) {
                if (child instanceof ViewGroup) {
                    this.listenToActions((ViewGroup) child);
                }
            } else {
                child.setOnClickListener(this);
            }
        }
    }

    /** An action button sends its id to the current page as a menu command. */
    @Override
    public void onClick(View view) {
        FileBrowser browser = this.host;
        FileContentFragment page = browser == null ? null : browser.currentPage;
        if (page != null && view.isEnabled()) {
            page.onResult(new MessageText(view.getId(), 0, true));
        }
    }

    private void showActions(View group) {
        setViewVisibility(this.defaultView, View.GONE);
        setViewVisibility(this.actionsView, View.VISIBLE);
        setViewVisibility(this.normalActions, group == this.normalActions ? View.VISIBLE : View.GONE);
        setViewVisibility(this.recycleActions, group == this.recycleActions ? View.VISIBLE : View.GONE);
        setViewVisibility(this.pasteActions, group == this.pasteActions ? View.VISIBLE : View.GONE);
        this.currentView = this.actionsView;
    }

    public void showNormalActions() {
        this.showActions(this.normalActions);
    }

    public void showRecycleActions() {
        this.showActions(this.recycleActions);
        setViewVisibility(this.defaultView, View.VISIBLE);
    }

    public void showPasteBar() {
        this.showActions(this.pasteActions);
        setViewVisibility(this.defaultView, View.VISIBLE);
    }

    /** Back to the status line. */
    public void hide() {
        setViewVisibility(this.actionsView, View.GONE);
        setViewVisibility(this.defaultView, View.VISIBLE);
        this.currentView = this.defaultView;
    }

    /** True while the action with this id is on screen. */
    public boolean showsAction(int id) {
        View actions = this.actionsView;
        if (actions == null || actions.getVisibility() != View.VISIBLE) {
            return false;
        }
        View action = actions.findViewById(id);
        return action != null && action.isShown();
    }

    /** Actions that work on one item only (rename, properties) are enabled for a single selection. */
    public void setSingleSelection(boolean single) {
        View actions = this.actionsView;
        if (actions == null) {
            return;
        }
        for (int id : new int[] {R.id.rename, R.id.property}) {
            View action = actions.findViewById(id);
            if (action != null) {
                action.setEnabled(single);
            }
        }
    }

    public void setTabState(TextView tab, View current, boolean pressed) {
        if (tab != null) {
            tab.setSelected(tab == current);
            tab.setPressed(pressed);
        }
    }

    public void applyTextStyle(TextView text, TextView active, boolean pressed) {
        this.setTabState(text, active, pressed);
    }

    /** Shows the status line in front of the tips. */
    public void showAudioInfo() {
        setViewVisibility(this.statusText, View.VISIBLE);
        this.activeView = this.statusText;
    }

    /** The listing's folder and file counts and the bytes of its files. */
    public void updateStats(StorageSpace space) {
        TextView status = this.statusText;
        if (status == null || space == null) {
            return;
        }
        Context context = status.getContext();
        status.setText(context.getString(R.string.status_bar_item_count, space.folderCount, space.fileCount, FileUtils.formatSizeAuto(space.fileBytes)));
        this.showAudioInfo();
    }

    public void showPending() {
        TextView status = this.statusText;
        if (status != null) {
            status.setText(R.string.loading);
            this.showAudioInfo();
        }
    }

    /** A listing or connect reports its state: shown on the status line. */
    @Override
    public void onProgress(String status) {
        TextView text = this.statusText;
        if (text != null && status != null) {
            text.setText(status);
        }
    }

    @Override
    public void onTaskStarted(CancelSignal task) {
        this.showPending();
    }

    /**
     * A finished listing or search: the status line shows the page's counts again, also when the
     * result changed nothing on the page (a search with no match, a silent reload).
     */
    @Override
    public void onTaskFinished(CancelSignal task) {
        FileContentFragment page = this.host == null ? null : this.host.currentPage;
        if (page != null) {
            page.updateBottomBarState();
        }
    }

    /** FileBrowser.startSelection in the recycle bin: its bar (tipsLayoutB, hidden as that mode ends). */
    public void showSearching() {
        this.showRecycleActions();
    }

    public void hideSearching() {
        setViewVisibility(this.tipsLayoutB, View.GONE);
    }

    /** A server that has finished (or whose page was left) is no longer one of the running ones. */
    public void showServer(Object server) {
        if (this.serverList != null) {
            this.serverList.remove(server);
        }
    }

    public boolean containsServer(Object server) {
        return this.serverList != null && this.serverList.contains(server);
    }

    public void addServer(Object server) {
        if (this.serverList == null) {
            this.serverList = new ArrayList();
        }
        if (!this.serverList.contains(server)) {
            this.serverList.add(server);
        }
    }

    /** Clears the status line and leaves selection mode. */
    public void reset() {
        if (this.statusText != null) {
            this.statusText.setText("");
        }
        this.hideSearching();
        this.hide();
        this.showAudioInfo();
    }
}
