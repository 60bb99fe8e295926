/*
 * Switches a two-panel transfer screen between a stacked column and a side-by-side row. create
 * looks up the views under a root view, returns null when a required one is missing, and registers
 * layoutListener on the scroll view. The constructor records each view's original paddings and top
 * margins, so applyLayout can restore them after using 24dp values in compact mode. applyLayout
 * decides compact from the height available, sets paddings, title visibility and minimum height,
 * re-adds the panels in an order that depends on wide, then sizes the columns, spacer and button
 * container before requesting a new layout.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalsabex.app.R;

public final class TransferLayoutHelper {
    public final LinearLayout container;
    public final View spacer;
    public final ViewGroup topPanel;
    public final ViewGroup bottomPanel;
    public final View buttonContainer;
    public final View urlDisplay;
    public final View contentView;
    public final View pageTitle;
    public final View bottomTransport;
    public final View topTransport;
    public final View scrollView;

    /**
     * Original paddings and margins captured at construction; applyLayout uses them whenever it is
     * not compact, so a later call can undo the compact values. A missing view is recorded as 0.
     */
    public final int contentPaddingStart;
    public final int contentPaddingTop;
    public final int contentPaddingEnd;
    public final int contentPaddingBottom;
    public final int containerTopMargin;
    public final int bottomPaddingStart;
    public final int bottomPaddingTop;
    public final int bottomPaddingEnd;
    public final int bottomPaddingBottom;
    public final int buttonTopMargin;
    public final int topPaddingStart;
    public final int topPaddingTop;
    public final int topPaddingEnd;
    public final int topPaddingBottom;
    /**
     * Listener that create adds to scrollView; it holds a reference back to this helper.
     */
    public final LayoutChangeWatcher layoutListener = new LayoutChangeWatcher(this);

    /**
     * Last positive height seen for pageTitle, kept so the title is still counted after it becomes
     * GONE and reports a height of 0.
     */
    public int titleHeight;
    /**
     * When true, applyLayout returns at once without touching any view.
     */
    public boolean destroyed;
    public boolean expanded;
    /**
     * True only when expanded and the scroll view is too short for the full layout; set on each
     * applyLayout call.
     */
    public boolean compact;
    /**
     * Reverses the panel order in the expanded layout and makes panels wrap their height.
     */
    public boolean wide;

    public TransferLayoutHelper(
            LinearLayout container,
            View scrollView,
            View spacer,
            ViewGroup topPanel,
            ViewGroup bottomPanel,
            View buttonContainer,
            View urlDisplay,
            View contentView,
            View pageTitle,
            View bottomTransport,
            View topTransport
    ) {
        this.container = container;
        this.scrollView = scrollView;
        this.spacer = spacer;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.buttonContainer = buttonContainer;
        this.urlDisplay = urlDisplay;
        this.contentView = contentView;
        this.pageTitle = pageTitle;
        this.bottomTransport = bottomTransport;
        this.topTransport = topTransport;
        this.contentPaddingStart = contentView == null ? 0 : contentView.getPaddingStart();
        this.contentPaddingTop = contentView == null ? 0 : contentView.getPaddingTop();
        this.contentPaddingEnd = contentView == null ? 0 : contentView.getPaddingEnd();
        this.contentPaddingBottom = contentView == null ? 0 : contentView.getPaddingBottom();
        // container and buttonContainer must be non-null, since their layout params are read here
        // without a check.
        ViewGroup.LayoutParams containerLayoutParams = container.getLayoutParams();
        // The top margin is kept only when the params support margins; any other params record 0.
        this.containerTopMargin = containerLayoutParams instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) containerLayoutParams).topMargin
                : 0;
        this.bottomPaddingStart = bottomTransport == null ? 0 : bottomTransport.getPaddingStart();
        this.bottomPaddingTop = bottomTransport == null ? 0 : bottomTransport.getPaddingTop();
        this.bottomPaddingEnd = bottomTransport == null ? 0 : bottomTransport.getPaddingEnd();
        this.bottomPaddingBottom = bottomTransport == null ? 0 : bottomTransport.getPaddingBottom();
        ViewGroup.LayoutParams buttonLayoutParams = buttonContainer.getLayoutParams();
        this.buttonTopMargin = buttonLayoutParams instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) buttonLayoutParams).topMargin
                : 0;
        this.topPaddingStart = topTransport == null ? 0 : topTransport.getPaddingStart();
        this.topPaddingTop = topTransport == null ? 0 : topTransport.getPaddingTop();
        this.topPaddingEnd = topTransport == null ? 0 : topTransport.getPaddingEnd();
        this.topPaddingBottom = topTransport == null ? 0 : topTransport.getPaddingBottom();
    }

    /**
     * Returns null for a null root, for a missing container, spacer or scroll view, or when either
     * panel is absent or not a ViewGroup; the remaining views are passed as found.
     */
    public static TransferLayoutHelper create(View rootView) {
        if (rootView == null) {
            return null;
        }

        LinearLayout container = rootView.findViewById(R.id.tablet_transfer_blocks);
        View tabletSpacer = rootView.findViewById(R.id.tablet_transfer_block_spacing);
        View topPanelView = rootView.findViewById(R.id.http_transfer_top);
        View bottomPanelView = rootView.findViewById(R.id.http_transfer_bottom);
        View scrollView = rootView.findViewById(R.id.tablet_transfer_scroll);
        if (container == null || tabletSpacer == null || scrollView == null
                || !(topPanelView instanceof ViewGroup)
                || !(bottomPanelView instanceof ViewGroup)) {
            return null;
        }

        TransferLayoutHelper helper = new TransferLayoutHelper(
                container,
                scrollView,
                tabletSpacer,
                (ViewGroup) topPanelView,
                (ViewGroup) bottomPanelView,
                rootView.findViewById(R.id.btn_container),
                rootView.findViewById(R.id.transport_url_display),
                rootView.findViewById(R.id.tablet_transfer_content),
                rootView.findViewById(R.id.transport_page_title),
                rootView.findViewById(R.id.layout_browser_transport_bottom_trans),
                rootView.findViewById(R.id.layout_browser_transport_top_trans)
        );
        // Only helpers built through create get this listener on the scroll view.
        scrollView.addOnLayoutChangeListener(helper.layoutListener);
        return helper;
    }

    /**
     * Safe to call repeatedly: each call rebuilds the container's children and params from the
     * recorded originals and current sizes, so the outcome depends on sizes from the last layout
     * pass.
     */
    public final void applyLayout(boolean expanded) {
        if (destroyed) {
            return;
        }

        this.expanded = expanded;
        View scrollView = this.scrollView;
        View contentView = this.contentView;
        View pageTitle = this.pageTitle;
        LinearLayout container = this.container;

        if (contentView != null && pageTitle != null) {
            // A height of 0, before layout or while GONE, keeps the previous titleHeight.
            if (pageTitle.getHeight() > 0) {
                this.titleHeight = pageTitle.getHeight();
            }

            int paddingVertical = this.contentPaddingTop + this.contentPaddingBottom;
            // Example at density 2: the requirement is 604px; a scroll height of 1000 with
            // paddings 32+32, title 120 and margin 48 leaves 768, not compact, while a height of
            // 800 leaves 568, which is compact.
            int availableHeight = scrollView.getHeight() - paddingVertical
                    - this.titleHeight - this.containerTopMargin;
            int requiredExpandedHeight = Math.round(
                    302.0F * container.getResources().getDisplayMetrics().density
            );
            // Only the expanded layout can be compact; the stacked layout keeps its original
            // paddings here.
            this.compact = expanded && availableHeight < requiredExpandedHeight;
            int span24 = Math.round(
                    24.0F * container.getResources().getDisplayMetrics().density
            );
            // Compact hides the title and replaces the content paddings and container top margin
            // with 24dp; otherwise the originals come back.
            int targetTitleVisibility = this.compact ? View.GONE : View.VISIBLE;
            int targetContentPaddingStart = this.compact ? span24 : this.contentPaddingStart;
            int targetContentPaddingTop = this.compact ? span24 : this.contentPaddingTop;
            int targetContentPaddingEnd = this.compact ? span24 : this.contentPaddingEnd;
            int targetContentPaddingBottom = this.compact ? span24 : this.contentPaddingBottom;
            int targetContainerTopMargin = this.compact ? span24 : this.containerTopMargin;

            pageTitle.setVisibility(targetTitleVisibility);
            contentView.setPaddingRelative(
                    targetContentPaddingStart,
                    targetContentPaddingTop,
                    targetContentPaddingEnd,
                    targetContentPaddingBottom
            );

            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) layoutParams;
                // setLayoutParams is called only on a real change, because it requests a new
                // layout pass.
                if (margins.topMargin != targetContainerTopMargin) {
                    margins.topMargin = targetContainerTopMargin;
                    container.setLayoutParams(margins);
                }
            }

            if (this.bottomTransport != null) {
                int transportSpace24 = Math.round(
                        24.0F * container.getResources().getDisplayMetrics().density
                );
                int compactPadding = Math.round(
                        24.0F * container.getResources().getDisplayMetrics().density
                );
                // The bottom transport gets 24dp top and bottom padding when not expanded or when
                // compact; its start and end paddings stay the originals.
                int targetBottomPaddingTop = this.compact || !expanded
                        ? transportSpace24
                        : this.bottomPaddingTop;
                int targetBottomPaddingBottom = !expanded || this.compact
                        ? compactPadding
                        : this.bottomPaddingBottom;
                this.bottomTransport.setPaddingRelative(
                        this.bottomPaddingStart,
                        targetBottomPaddingTop,
                        this.bottomPaddingEnd,
                        targetBottomPaddingBottom
                );
            }
        } else {
            // Without both the content view and the title, compact is cleared and none of the
            // paddings above change.
            this.compact = false;
        }

        if (contentView != null) {
            ViewGroup.LayoutParams existingLayoutParams = container.getLayoutParams();
            // The container wraps its content with no weight; the minimum height set below then
            // makes it fill the rest of the scroll area.
            if (existingLayoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) existingLayoutParams;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.weight = 0.0F;
                container.setLayoutParams(params);
            }

            int titleHeight = 0;
            // The title counts only while visible, using the larger of its measured and remembered
            // heights.
            if (pageTitle != null && pageTitle.getVisibility() == View.VISIBLE) {
                titleHeight = Math.max(pageTitle.getMeasuredHeight(), this.titleHeight);
            }
            // Uses contentView's current paddings, which may be the compact 24dp values just set
            // above.
            int contentHeight = scrollView.getHeight()
                    - contentView.getPaddingTop()
                    - contentView.getPaddingBottom()
                    - titleHeight;
            ViewGroup.LayoutParams containerLayoutParams = container.getLayoutParams();
            int containerVerticalMargin = containerLayoutParams instanceof ViewGroup.MarginLayoutParams
                    ? ((ViewGroup.MarginLayoutParams) containerLayoutParams).topMargin
                    : 0;
            // Clamped at 0; e.g. scroll height 800, paddings 48+48, no title and margin 48 give a
            // minimum of 656.
            int minimumHeight = Math.max(0, contentHeight - containerVerticalMargin);
            container.setMinimumHeight(minimumHeight);
        }

        container.setOrientation(expanded ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        container.setGravity(
                expanded
                        ? (this.wide ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.START)
                        : Gravity.NO_GRAVITY
        );
        // The children are removed and re-added on every call so the order can follow wide;
        // addView needs the panels and spacer to have no other parent.
        container.removeAllViews();

        View spacer = this.spacer;
        ViewGroup topPanel = this.topPanel;
        ViewGroup bottomPanel = this.bottomPanel;
        // Expanded and wide puts the bottom panel first; every other case puts the top panel
        // first.
        if (expanded && this.wide) {
            container.addView(bottomPanel);
            container.addView(spacer);
            container.addView(topPanel);
        } else {
            container.addView(topPanel);
            container.addView(spacer);
            container.addView(bottomPanel);
        }

        float spaceDp = this.compact ? 24.0F : 40.0F;
        // Example at density 2, width 1000, not compact: spacing 80, total 920, column min(720,
        // 460) = 460; minimumColumnWidth acts as an upper bound here.
        int spaceBetweenPx = Math.round(spaceDp * container.getResources().getDisplayMetrics().density);
        int minimumColumnWidth = Math.round(360.0F * container.getResources().getDisplayMetrics().density);
        int availableWidth = container.getWidth();
        int totalColumnWidth = availableWidth - spaceBetweenPx;
        // Zero when not expanded or when the width does not exceed the spacing, as before the
        // first layout when getWidth returns 0.
        int splitColumnWidth = expanded && availableWidth > spaceBetweenPx
                ? Math.min(minimumColumnWidth, totalColumnWidth / 2)
                : 0;
        int stackedThresholdPx = Math.round(1000.0F * container.getResources().getDisplayMetrics().density);
        // Stacked means expanded and wide but narrower than 1000dp.
        boolean stacked = expanded && this.wide && availableWidth < stackedThresholdPx;

        View topTransport = this.topTransport;
        if (topTransport != null) {
            int transportSpace24 = Math.round(
                    24.0F * container.getResources().getDisplayMetrics().density
            );
            // When stacked, all four sides get 24dp; otherwise the recorded originals return.
            topTransport.setPaddingRelative(
                    stacked ? transportSpace24 : this.topPaddingStart,
                    stacked ? transportSpace24 : this.topPaddingTop,
                    stacked ? transportSpace24 : this.topPaddingEnd,
                    stacked ? transportSpace24 : this.topPaddingBottom
            );
        }

        // When stacked, the top panel takes the larger of the column width and the rest of the
        // row; e.g. at density 2 and width 1980, total 1900 and column 720 give 1180.
        int topPanelWidth = expanded && splitColumnWidth > 0
                ? (stacked ? Math.max(splitColumnWidth, totalColumnWidth - splitColumnWidth) : splitColumnWidth)
                : splitColumnWidth;
        setPanelWidth(topPanel, expanded, topPanelWidth);
        setPanelWidth(bottomPanel, expanded, splitColumnWidth);
        // In a row the spacer is spaceBetweenPx wide and full height; in a column it is full width
        // and spaceBetweenPx tall.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(
                expanded ? spaceBetweenPx : ViewGroup.LayoutParams.MATCH_PARENT,
                expanded ? ViewGroup.LayoutParams.MATCH_PARENT : spaceBetweenPx
        ));

        View urlDisplay = this.urlDisplay;
        if (urlDisplay != null) {
            ViewGroup.LayoutParams urlLayoutParams = urlDisplay.getLayoutParams();
            if (urlLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams urlParams = (ViewGroup.MarginLayoutParams) urlLayoutParams;
                // The URL display's top margin is reset to 0 on every call.
                urlParams.topMargin = 0;
                urlDisplay.setLayoutParams(urlParams);
            }
        }

        View buttonContainer = this.buttonContainer;
        if (buttonContainer != null && buttonContainer.getLayoutParams() != null) {
            ViewGroup.LayoutParams buttonLayoutParams = buttonContainer.getLayoutParams();
            int horizontalAdjust = Math.round(64.0F * container.getResources().getDisplayMetrics().density);
            // In a split layout the button width is the column minus 64dp, never below 0, e.g. 460
            // - 128 = 332 at density 2; otherwise it is a fixed 360dp.
            buttonLayoutParams.width = expanded && splitColumnWidth > 0
                    ? Math.max(0, splitColumnWidth - horizontalAdjust)
                    : Math.round(360.0F * container.getResources().getDisplayMetrics().density);
            if (buttonLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                // A 24dp top margin when not expanded or when compact, else the recorded original.
                boolean compactButtonMargin = !expanded || this.compact;
                ((ViewGroup.MarginLayoutParams) buttonLayoutParams).topMargin = compactButtonMargin
                        ? Math.round(24.0F * container.getResources().getDisplayMetrics().density)
                        : this.buttonTopMargin;
            }
            buttonContainer.setLayoutParams(buttonLayoutParams);
        }

        // forceLayout marks the panels and container for remeasuring, and requestLayout schedules
        // the pass, so the new params take effect even if sizes look unchanged.
        topPanel.forceLayout();
        bottomPanel.forceLayout();
        container.forceLayout();
        container.requestLayout();
    }

    /**
     * In a row, a positive width is fixed with weight 0, while width 0 gets weight 1 so the panels
     * share the space. In a column, panels take full width and get height 0 with weight 1, or wrap
     * their height with weight 0 when wide.
     */
    public final void setPanelWidth(ViewGroup panel, boolean expanded, int width) {
        int panelWidth = expanded ? (width > 0 ? width : 0) : ViewGroup.LayoutParams.MATCH_PARENT;
        int panelHeight = expanded
                ? (this.wide ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT)
                : (this.wide ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
        float panelWeight = expanded ? (width > 0 ? 0.0F : 1.0F)
                : (this.wide ? 0.0F : 1.0F);
        panel.setLayoutParams(new LinearLayout.LayoutParams(panelWidth, panelHeight, panelWeight));
    }

}
