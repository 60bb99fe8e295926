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
 * Rows of the classic simple list page: icon, name and size on one line.
 */
public final class FileListAdapter1 extends FileListAdapter3 {

    public FileListAdapter1(Context context, FileContentFragment fragment, BrowserHost selectionHolder, ViewGroup parentView, SelectionState selectionState) {
        super(context, fragment, selectionHolder, parentView, selectionState);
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
        if (row == null || row.findViewById(R.id.name_text) == null || row.getTag() != null && !(row.getTag() instanceof String)) {
            LayoutInflater inflater = resolveInflater(parent);
            if (inflater == null) {
                return createPlaceholderView(parent);
            }
            row = inflater.inflate(R.layout.content_simple_list_item, parent, false);
        }
        FileNode node = (FileNode) getItem(position);
        Context context = resolveContext(parent);
        TextView name = row.findViewById(R.id.name_text);
        TextView size = row.findViewById(R.id.file_size);
        RadioButton radio = row.findViewById(R.id.is_select_rb);
        boolean folder = false;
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
        Long length = null;
        try {
            length = node.size;
        } catch (Exception ignored) {
        }
        size.setText(folder || length == null || FileUtils.isSmbShare(node) ? "" : FileUtils.formatSizeAuto(length));
        boolean chosen = isSelected(position) || isMarked(position);
        boolean showChoice = selectionHolder != null && ((FileBrowser) selectionHolder).canRefresh(folder);
        radio.setVisibility(showChoice ? View.VISIBLE : View.GONE);
        radio.setChecked(isSelected(position));
        if (chosen) {
            row.setBackgroundResource(R.drawable.icon_choose_l_list);
        } else {
            row.setBackgroundColor(context.getResources().getColor(android.R.color.transparent, null));
        }
        int textColor = context.getResources().getColor(chosen ? R.color.color_white_text : R.color.color_text_normal, null);
        name.setTextColor(textColor);
        size.setTextColor(chosen ? textColor : context.getResources().getColor(R.color.color_text_assist, null));
        bindItemView(node, context, name, (ImageView) row.findViewById(R.id.icon_img), null, position);
        // Folders take drops; setDragListener keys the row's tag by the folder's path.
        if (folder) {
            setDragListener((ViewGroup) row, safePathOf(node));
        } else {
            clearDragTag(row);
        }
        return row;
    }
}
