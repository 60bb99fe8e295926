package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh of a list screen (its SwipeRefreshLayout listener). The screens name the step
 * onRefresh, refresh or refreshContent; the defaults route a pull to whichever one a screen
 * implements. onAction receives the screen's tool bar actions.
 */
public interface ActionListener extends SwipeRefreshLayout.OnRefreshListener {
    @Override
    default void onRefresh() {
        refresh();
    }

    default void refresh() {
        refreshContent();
    }

    default void refreshContent() {
    }

    default void onAction(int action) {
    }
}
