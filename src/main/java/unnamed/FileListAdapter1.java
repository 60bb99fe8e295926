/*
 * Reuses FileGridAdapter's row binding with the simple list layout and the list selection
 * drawable, and adds the size column through bindDetails.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsabex.app.R;

/**
 * Rows of the classic simple list page: icon, name and size on one line.
 */
public final class FileListAdapter1 extends FileGridAdapter {

    public FileListAdapter1(Context context, FileContentFragment fragment, BrowserHost selectionHolder, ViewGroup parentView, SelectionState selectionState) {
        super(context, fragment, selectionHolder, parentView, selectionState, R.layout.content_simple_list_item, R.drawable.icon_choose_l_list);
    }

    @Override
    void bindDetails(View row, FileNode node, boolean folder, boolean chosen, int textColor, Context context) {
        TextView size = row.findViewById(R.id.file_size);
        Long length = null;
        try {
            length = node.size;
        } catch (Exception ignored) {
        }
        // Folders, SMB shares and nodes whose size could not be read show an empty size; every
        // other entry is formatted by FileUtils.formatSizeAuto.
        size.setText(folder || length == null || FileUtils.isSmbShare(node) ? "" : FileUtils.formatSizeAuto(length));
        // Chosen rows take the name's color, which getView sets to white for them; other rows use
        // the assist color.
        size.setTextColor(chosen ? textColor : context.getResources().getColor(R.color.color_text_assist, null));
    }
}
