package unnamed;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Base of MainActivity's top-level screens (classic, phone, TV). The view is inflated from
 * getLayoutId(), then bindViews, onViewReady and onViewCreated(View) run; releaseViews and
 * onViewReleased run when it is destroyed. Showing and hiding the fragment calls onShow/onHide.
 * MainActivity forwards keys, back presses and directory changes through the other hooks.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(savedInstanceState, view);
        onViewCreated(view);
    }

    @Override
    public void onDestroyView() {
        releaseViews();
        onViewReleased();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onHide();
        } else {
            onShow();
        }
    }

    /** Finds the views of the inflated layout. */
    public void bindViews(View view) {
    }

    /** Sets the screen up once its views are bound. */
    public void onViewReady(Bundle savedInstanceState, View view) {
    }

    /** Subscriptions tied to the view's lifecycle. */
    public void onViewCreated(View view) {
    }

    public void releaseViews() {
    }

    public void onViewReleased() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /** Colour resource of the tool bar; 0 keeps the theme's. */
    public int getToolbarColor() {
        return 0;
    }

    /** String resource of the title; 0 for none. */
    public int getTitleId() {
        return 0;
    }

    /** True when the back press was handled here. */
    public boolean onBackPressed() {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /** Goes one step back; false when there is nowhere to go. */
    public boolean navigateBack() {
        return onBackPressed();
    }

    /** The item (folder) the screen shows. */
    public FileNode getCurrentItem() {
        return null;
    }

    public FileNode getCurrentFile() {
        return getCurrentItem();
    }

    public void setCurrentItem(FileNode item) {
    }

    /** The folder shown, handed to the next screen when the layout mode changes. */
    public FileNode getCurrentDir() {
        return getCurrentFile();
    }

    /** Opens dir first when the screen is shown after a mode change (null keeps the home). */
    public void setInitialDir(FileNode dir) {
        if (dir != null) {
            setCurrentItem(dir);
        }
    }

    public FileNode getLocation() {
        return getCurrentDir();
    }

    public void showLocation(FileNode location) {
        setCurrentItem(location);
    }

    /** The current folder's items were loaded. */
    public void onItemsLoaded() {
    }

    /** The folder whose tab was last shown by onDirChanged. */
    private FileNode shownDir;

    /**
     * The current folder changed to entry: the phone and TV screens show the tab that holds it. A new listing of
     * the same folder selects nothing again (the TV list page reloads its folder when selected): the TV list page
     * and, while shown, the network page just show the new items (a place added or a server found).
     */
    public void onDirChanged(FileNode entry) {
        if (entry == shownDir) {
            if (this instanceof TelevisionMainFragment) {
                TelevisionMainFragment television = (TelevisionMainFragment) this;
                if (television.fileListFragment != null) television.fileListFragment.updateContentView();
                if (television.networkFragment != null && television.currentPageFragment() == television.networkFragment) {
                    television.networkFragment.updateContentView(); // only the page shown points the tool bar down at it
                }
            }
            return;
        }
        shownDir = entry;
        if (this instanceof NavigationHost) ((NavigationHost) this).selectItem(entry);
        else if (this instanceof StatusListener) ((StatusListener) this).selectPageFor(entry);
    }

    /** The shown items were dismissed (the list was cleared). */
    public void onItemsDismissed() {
    }

    /** The listing of owner arrived (items, its display path depth, the item to focus). */
    public void loadNode(FileNode owner, String depth, List items, FileNode anchorFile, boolean retry) {
    }

    public void onNodeSelect(FileNode item) {
    }

    public void onPagerIdle() {
    }

    public void onToolBarIdle() {
    }

    /** Lays the screen's view out again after its content or size changed. */
    public void updateLayout() {
        View view = getView();
        if (view != null) {
            view.requestLayout();
        }
    }

    /** The folder the screen starts with when none was handed to it. */
    public FileNode createDefaultNode() {
        return null;
    }
}
