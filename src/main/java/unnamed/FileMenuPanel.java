/*
 * Builds a vertical panel from an Android Menu. The top part is a 3x3 grid of tiles for the ids in
 * tileIds. The bottom row holds the new folder and refresh buttons, a stretching info text, then
 * the property and recycle buttons. Every tile and button takes its id, title, icon and enabled
 * state from the matching menu item, and wires focus and click adapters built from that item.
 * Items the menu lacks produce no view, so their cells stay empty. Sizes come from dimension
 * resources through getDimenPx, or from dp values through dpToPx.
 */
package unnamed;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsabex.app.R;

import java.util.ArrayList;

public final class FileMenuPanel extends LinearLayout {
    /**
     * Position in this array fixes the grid cell: row index / 3, column index % 3. For example
     * rename (index 3) lands at row 1, column 0, and sort (index 8) at row 2, column 2.
     */
    public static final int[] tileIds = {R.id.copy, R.id.move, R.id.paste, R.id.rename, R.id.compress, R.id.uncompress, R.id.select, R.id.select_all, R.id.sort};
    /**
     * Collects both grid tiles and bottom-row buttons in creation order, only for items present in
     * the menu.
     */
    public final ArrayList tiles = new ArrayList();
    public final TextView infoText;
    public final ClosedState listener;

    public FileMenuPanel(Context context, Menu menu, ClosedState listener) {
        super(context);
        this.listener = listener;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = getDimenPx(R.dimen.tv_file_menu_panel_padding);
        setPadding(padding, padding, padding, padding);
        // The container itself takes neither focus nor clicks, so both go to its enabled tiles and
        // buttons.
        setFocusable(false);
        setClickable(false);
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(3);
        grid.setRowCount(3);
        grid.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
        grid.setUseDefaultMargins(false);
        int tileSize = getDimenPx(R.dimen.tv_file_menu_tile_size);
        // Each tile gets this half gap on every side, so two neighbours are a full gap apart.
        // Because of integer division, a gap of 13px gives 6px per side and 12px between tiles.
        int tileGap = getDimenPx(R.dimen.tv_file_menu_tile_gap) / 2;
        // Tiles are laid out row by row in a 3x3 grid; missing menu items leave their cell empty
        for (int index = 0; index < tileIds.length; index++) {
            // findItem returns null for an id the menu lacks, and that cell is skipped.
            MenuItem item = menu.findItem(tileIds[index]);
            if (item != null) {
                LinearLayout tile = new LinearLayout(getContext());
                tile.setId(item.getItemId());
                tile.setOrientation(LinearLayout.VERTICAL);
                tile.setGravity(Gravity.CENTER);
                tile.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(8));
                tile.setBackgroundResource(R.drawable.tv_file_menu_tile_bg);
                tile.setContentDescription(item.getTitle());
                // A disabled item yields a tile that can be neither clicked nor focused. Touch
                // never moves focus onto it either.
                boolean enabled = item.isEnabled();
                tile.setEnabled(enabled);
                tile.setClickable(enabled);
                tile.setFocusable(enabled);
                tile.setFocusableInTouchMode(false);
                ImageView icon = new ImageView(getContext());
                // Sharing the tile's state lets the tint colour state list follow the tile's
                // focused, pressed or disabled look.
                icon.setDuplicateParentStateEnabled(true);
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                icon.setImageDrawable(item.getIcon());
                icon.setImageTintList(getResources().getColorStateList(R.color.tv_file_menu_content_tint, null));
                int iconSize = getDimenPx(R.dimen.tv_file_menu_tile_icon_size);
                tile.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
                TextView title = new TextView(getContext());
                title.setDuplicateParentStateEnabled(true);
                title.setText(item.getTitle());
                title.setTextColor(getResources().getColorStateList(R.color.tv_file_menu_content_tint, null));
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text scales with the user's font
                // setting.
                title.setTextSize(2, 15.0f);
                title.setGravity(Gravity.CENTER);
                // Fixing the title at exactly two lines keeps every tile's icon at the same
                // height, whatever the title length.
                title.setMinLines(2);
                title.setMaxLines(2);
                title.setEllipsize(TextUtils.TruncateAt.END);
                title.setIncludeFontPadding(false);
                title.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
                title.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL);
                // Full tile width and wrapped height: -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
                titleParams.topMargin = dpToPx(8);
                tile.addView(title, titleParams);
                // The click adapter gets this panel and an action built from the item. The focus
                // adapter gets the panel and the item itself.
                MenuItemAction action = new MenuItemAction(item);
                tiles.add(tile);
                tile.setOnFocusChangeListener(new FocusChangeAdapter(this, item));
                tile.setOnClickListener(new MenuClickAdapter(this, action));
                // For index 5 this is row 1, column 2.
                GridLayout.LayoutParams tileLp = new GridLayout.LayoutParams(GridLayout.spec(index / 3), GridLayout.spec(index % 3));
                tileLp.width = tileSize;
                tileLp.height = tileSize;
                tileLp.setMargins(tileGap, tileGap, tileGap, tileGap);
                grid.addView(tile, tileLp);
            }
        }
        addView(grid, new LinearLayout.LayoutParams(-2, -2));
        // The bottom row is exactly as tall as one utility button.
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(-1, getDimenPx(R.dimen.tv_file_menu_utility_size));
        bottomParams.topMargin = dpToPx(8);
        LinearLayout bottomRow = new LinearLayout(getContext());
        bottomRow.setOrientation(LinearLayout.HORIZONTAL);
        bottomRow.setGravity(Gravity.CENTER_VERTICAL);
        // Call order sets left-to-right order: new folder, refresh, info text, property, recycle.
        addUtilityButton(bottomRow, menu, R.id.new_folder, false);
        addUtilityButton(bottomRow, menu, R.id.refresh, false);
        infoText = new TextView(getContext());
        infoText.setTextColor(getResources().getColor(R.color.tv_card_text_muted, null));
        infoText.setTextSize(2, 14.0f);
        infoText.setGravity(Gravity.CENTER);
        infoText.setMaxLines(2);
        infoText.setEllipsize(TextUtils.TruncateAt.END);
        // The info text starts with the copy item's title, and stays empty if the menu has no copy
        // item.
        MenuItem info = menu.findItem(R.id.copy);
        if (info != null) {
            infoText.setText(info.getTitle());
        }
        // Zero width with weight 1 makes the text take all width the buttons leave over.
        bottomRow.addView(infoText, new LinearLayout.LayoutParams(0, -1, 1.0f));
        addUtilityButton(bottomRow, menu, R.id.property, false);
        // Only recycle is marked destructive. It gets the delete tint and an 8dp gap from the
        // property button.
        addUtilityButton(bottomRow, menu, R.id.recycle, true);
        addView(bottomRow, bottomParams);
    }

    /**
     * Appends one square icon button for the menu item with this id, or nothing if the menu lacks
     * it. It follows the same enabled, focus and click rules as the grid tiles.
     */
    public final void addUtilityButton(LinearLayout parent, Menu menu, int id, boolean destructive) {
        MenuItem item = menu.findItem(id);
        if (item == null) {
            return;
        }
        ImageButton button = new ImageButton(getContext());
        button.setId(item.getItemId());
        button.setContentDescription(item.getTitle());
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setImageDrawable(item.getIcon());
        button.setImageTintList(getResources().getColorStateList(destructive ? R.color.tv_file_menu_delete_tint : R.color.tv_file_menu_content_tint, null));
        button.setBackgroundResource(R.drawable.tv_file_menu_utility_bg);
        int buttonSize = getDimenPx(R.dimen.tv_file_menu_utility_size);
        // Centres the icon by splitting the spare space evenly. A 48px button with a 24px icon
        // gets 12px padding, and an icon larger than the button gets 0 rather than a negative
        // value.
        int padding = Math.max(0, (buttonSize - getDimenPx(R.dimen.tv_file_menu_utility_icon_size)) / 2);
        button.setPadding(padding, padding, padding, padding);
        boolean enabled = item.isEnabled();
        button.setEnabled(enabled);
        button.setClickable(enabled);
        button.setFocusable(enabled);
        button.setFocusableInTouchMode(false);
        MenuItemAction action = new MenuItemAction(item);
        // Bottom-row buttons join the same tiles list as the grid tiles.
        tiles.add(button);
        button.setOnFocusChangeListener(new FocusChangeAdapter(this, item));
        button.setOnClickListener(new MenuClickAdapter(this, action));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        if (destructive) {
            params.leftMargin = dpToPx(8);
        }
        parent.addView(button, params);
    }

    public final int getDimenPx(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    public final int dpToPx(int dp) {
        // Unit 1 is COMPLEX_UNIT_DIP, and the result is rounded. At density 1.5, 12dp becomes
        // 18px.
        return Math.round(TypedValue.applyDimension(1, dp, getResources().getDisplayMetrics()));
    }
}
