/*
 * Binds the cells of the grid pages, and through the second constructor the rows of subclasses
 * that share the same name, radio, icon and drag handling. getView rejects bad positions and
 * reuses or inflates a row. It then paints the row's selection look, lets bindDetails add subclass
 * fields, hands the icon to bindItemView in FileListAdapter3, and gives folders a drop listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalsabex.app.R;

/**
 * Cells of the classic grid pages: thumbnail over the name. FileListAdapter1 binds its list rows the same way, with
 * its own layout and selection background and a size column.
 */
public class FileGridAdapter extends FileListAdapter3 {
    private final int itemLayout;
    private final int chosenBackground;

    public FileGridAdapter(Context context, FileContentFragment fragment, BrowserHost selectionHolder, ViewGroup parentView, SelectionState selectionState) {
        this(context, fragment, selectionHolder, parentView, selectionState, R.layout.content_album_item, R.drawable.icon_choose_l_forcus);
    }

    /**
     * Subclasses pass their own row layout and chosen-state drawable here; the public constructor
     * uses the album item layout.
     */
    FileGridAdapter(Context context, FileContentFragment fragment, BrowserHost selectionHolder, ViewGroup parentView, SelectionState selectionState, int itemLayout, int chosenBackground) {
        super(context, fragment, selectionHolder, parentView, selectionState);
        this.itemLayout = itemLayout;
        this.chosenBackground = chosenBackground;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isValidPosition(position)) {
            return createPlaceholderView(parent);
        }
        if (isPlaceholderOnly()) {
            return createEmptyView(parent);
        }
        View row = convertView;
        // A recycled view is reused only if it has the name view and its plain tag is null or a
        // String, which is the path tag setDragListener writes; anything else is inflated fresh
        // from itemLayout.
        if (row == null || row.findViewById(R.id.name_text) == null || row.getTag() != null && !(row.getTag() instanceof String)) {
            LayoutInflater inflater = resolveInflater(parent);
            if (inflater == null) {
                return createPlaceholderView(parent);
            }
            row = inflater.inflate(itemLayout, parent, false);
        }
        FileNode node = (FileNode) getItem(position);
        Context context = resolveContext(parent);
        TextView name = row.findViewById(R.id.name_text);
        RadioButton radio = row.findViewById(R.id.is_select_rb);
        boolean folder = false;
        // If isDirectory or getName2 throws, the row is shown as a file with an empty name instead
        // of failing the bind.
        try {
            folder = node.isDirectory();
        } catch (Exception ignored) {
        }
        String label = "";
        try {
            label = node.getName2();
        } catch (Exception ignored) {
        }
        name.setText(label == null ? "" : label);
        // A row looks chosen when its position is in either set, but the radio reflects only the
        // selected set; for example, a position only in checked gets the chosen background with an
        // unchecked radio.
        boolean chosen = isSelected(position) || isMarked(position);
        // The radio appears only when the host browser's canRefresh accepts this entry's folder
        // flag; with no host it stays hidden.
        boolean showChoice = selectionHolder != null && ((FileBrowser) selectionHolder).canRefresh(folder);
        radio.setVisibility(showChoice ? View.VISIBLE : View.GONE);
        radio.setChecked(isSelected(position));
        if (chosen) {
            row.setBackgroundResource(chosenBackground);
        } else {
            row.setBackgroundColor(context.getResources().getColor(android.R.color.transparent, null));
        }
        int textColor = context.getResources().getColor(chosen ? R.color.color_white_text : R.color.color_text_normal, null);
        name.setTextColor(textColor);
        bindDetails(row, node, folder, chosen, textColor, context);
        bindItemView(node, context, name, (ImageView) row.findViewById(R.id.icon_img), null, position);
        // Folders take drops; setDragListener keys the row's tag by the folder's path.
        if (folder) {
            setDragListener((ViewGroup) row, safePathOf(node));
        } else {
            clearDragTag(row);
        }
        return row;
    }

    /** Binds what a subclass's item shows beside the name; grid cells show nothing more. */
    void bindDetails(View row, FileNode node, boolean folder, boolean chosen, int textColor, Context context) {
    }
}
