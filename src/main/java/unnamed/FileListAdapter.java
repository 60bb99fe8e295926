/*
 * Binds FileNode items to rows of a double-line file list. Each getView call either reuses a row
 * whose child views are cached in a FileListItemViews tag or inflates a new one. It then fills in
 * the name, date and size and styles the row by its selected or marked state. Bad positions,
 * placeholder-only mode, items that are not FileNodes and rows missing required child views fall
 * back to the superclass's placeholder or empty views. After styling, the superclass's
 * bindItemView finishes the row, and folder rows get a drag listener keyed by their path.
 */
package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.views.PEditTextName;

import java.util.Date;

public final class FileListAdapter extends FileListAdapter3 {
    /**
     * When set, its list view's measured width is used to fit the file name; otherwise the
     * parent's width is used.
     */
    public FileContentFragment listContainer;

    public FileListAdapter(Context context, FileContentFragment anGridViewContainer,
                           BrowserHost browserHost, ViewGroup viewGroup, SelectionState appConfig) {
        super(context, anGridViewContainer, browserHost, viewGroup, appConfig);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (!isValidPosition(position)) {
            return createPlaceholderView(parent);
        }

        if (isPlaceholderOnly()) {
            return createEmptyView(parent);
        }

        // A fresh holder is used only when a row is inflated here; a reusable row replaces it with
        // its cached tag.
        FileListItemViews cvPool = new FileListItemViews();

        // A view is reused only if its tag is a FileListItemViews, so any other recycled view is
        // inflated anew.
        if (null==convertView || !(convertView.getTag() instanceof FileListItemViews)) {
            LayoutInflater layoutInflater = resolveInflater(parent);
            if (null == layoutInflater) {
                // With no inflater, the placeholder keeps the empty holder, so the null checks
                // below return a placeholder again.
                convertView = createPlaceholderView(parent);
            } else {
                convertView = layoutInflater.inflate(R.layout.content_double_line_item, parent, false);
                cvPool.thumbnail = convertView.findViewById(R.id.icon);
                cvPool.nameText = convertView.findViewById(R.id.file_name);
                cvPool.nameEditor = convertView.findViewById(R.id.file_name_edit);
                cvPool.row = convertView.findViewById(R.id.file_item_layout);
                cvPool.radioButton = convertView.findViewById(R.id.is_select_rb);
                cvPool.progressView = convertView.findViewById(R.id.progress);
                cvPool.detailText = convertView.findViewById(R.id.file_date);
                cvPool.sizeText = convertView.findViewById(R.id.file_size);
                // Caching the holder in the tag lets later calls for this row skip the
                // findViewById lookups.
                convertView.setTag(cvPool);
            }
        } else {
            cvPool = (FileListItemViews) convertView.getTag();
        }

        final Object item = getItem(position);
        FileNode fileNode = (item instanceof FileNode) ? (FileNode) item : null;
        // Row, name, editor and radio views are required; thumbnail, progress, date and size views
        // are optional and checked where they are used.
        if (null == fileNode || null == cvPool || null == cvPool.row || null == cvPool.nameText || null == cvPool.nameEditor || null == cvPool.radioButton) {
            return createPlaceholderView(parent);
        }

        final Context context = resolveContext(parent);

        // isFolder stays null if the directory check throws, and Boolean.TRUE.equals then treats
        // the item as a file.
        Boolean isFolder = null;
        try {
            isFolder = fileNode.isDirectory();
        } catch (Exception ex) {
        }

        // The radio button shows only when a selection holder exists and its canRefresh accepts
        // this item kind; otherwise INVISIBLE hides it but keeps its layout space.
        boolean showChoice = (null != selectionHolder) && (null != cvPool.radioButton)
                && ((FileBrowser) selectionHolder).canRefresh(Boolean.TRUE.equals(isFolder));

        View radioView = cvPool.radioButton;
        if (showChoice) {
            radioView.setVisibility(View.VISIBLE);
        } else if (radioView != null) {
            radioView.setVisibility(View.INVISIBLE);
        }

        String name;
        try {
            name = fileNode.getName2();
            if (name == null) {
                name = "";
            }
        } catch (Exception e) {
            name = "";
        }

        String path = "";
        try {
            path = fileNode.getPath();
        } catch (Exception e) {
        }
        cvPool.path = path;
        // Here checked records folder status, not selection; it decides at the end whether the row
        // gets a drag listener.
        cvPool.checked = Boolean.TRUE.equals(isFolder);

        Long size = null;
        try {
            size = fileNode.size;
        } catch (Exception e) {
        }

        int imgSize = context.getResources().getDimensionPixelSize(R.dimen.content_list_item_img);
        int rlPadding = context.getResources().getDimensionPixelSize(R.dimen.content_list_item_padding_rl);
        int timePadding = context.getResources().getDimensionPixelSize(R.dimen.content_list_item_other_text_padding_rl);
        int namePadding = context.getResources().getDimensionPixelSize(R.dimen.content_list_item_name_padding_left_img);

        // Width reserved beside the name: image plus four side paddings, then the date padding,
        // then the name's left padding. For example, with 40, 8, 12 and 10 px this reserves
        // 40+32+12+10 = 94 px, so a 720 px list leaves 626 px for the name.
        final int imgWidth = imgSize + rlPadding * 4;
        int timeWidth = imgWidth + timePadding;
        int nameWidth = timeWidth + namePadding;

        TextPaint paint = cvPool.nameText.getPaint();
        // Uses listContainer's list view when the container is set (0 if that list view is null),
        // else the parent; before layout, measured widths can be 0.
        final int parentWidth = listContainer != null
                ? (listContainer.listView != null ? listContainer.listView.getMeasuredWidth() : 0)
                : (parent != null ? parent.getMeasuredWidth() : 0);
        int maxWidth = parentWidth - nameWidth;
        // Clamped so a narrow or unmeasured list never gives ellipsize a negative width.
        if (maxWidth < 0) maxWidth = 0;
        // MIDDLE truncation keeps both the beginning and the end of the name visible.
        String displayName = TextUtils.ellipsize(name,
                paint,
                maxWidth,
                TextUtils.TruncateAt.MIDDLE).toString();
        cvPool.nameText.setText(displayName);
        if (cvPool.detailText != null) {
            Long modifiedTime = null;
            try {
                modifiedTime = fileNode.getModifiedTime();
            } catch (Exception ignore) {
            }
            // A missing or zero modified time shows an empty date instead of the epoch.
            if (modifiedTime == null || modifiedTime == 0) {
                cvPool.detailText.setText("");
            } else {
                cvPool.detailText.setText(FileUtils.formatDateTime(new Date(modifiedTime)));
            }
        }
        if (cvPool.sizeText != null) {
            // Folders, unknown sizes and SMB shares show no size text.
            if (Boolean.TRUE.equals(isFolder) || size == null || FileUtils.isSmbShare(fileNode)) {
                cvPool.sizeText.setText("");
            } else {
                cvPool.sizeText.setText(FileUtils.formatSizeAuto(size));
            }
        }

        // Selected or marked rows get the highlight background and white text. Only selected rows
        // check the radio, and only the focused selected row hides its label for inline renaming.
        if (isSelected(position) || isMarked(position)) {
            if (isSelected(position)) {
                cvPool.radioButton.setChecked(true);
                if (position == focusedPosition) {
                    cvPool.nameText.setVisibility(View.GONE);
                    EditText editText = cvPool.nameEditor;
                    // The editor is handed to startRename only when it is a PEditTextName; the
                    // label is hidden either way.
                    if (editText instanceof PEditTextName)
                        ((PEditTextName) editText).startRename(fragment, fileNode);
                } else {
                    cvPool.nameText.setVisibility(View.VISIBLE);
                    cvPool.nameEditor.setVisibility(View.GONE);
                }

            } else {
                cvPool.nameText.setVisibility(View.VISIBLE);
                cvPool.nameEditor.setVisibility(View.GONE);
                cvPool.radioButton.setChecked(false);
            }

            // Padding is saved and restored around setBackgroundResource because setting a
            // drawable background can replace a view's padding.
            int bottomPadding = cvPool.row.getPaddingBottom();
            int topPadding = cvPool.row.getPaddingTop();
            int rightPadding = cvPool.row.getPaddingRight();
            int leftPadding = cvPool.row.getPaddingLeft();
            cvPool.row.setBackgroundResource(R.drawable.icon_choose_l_list);
            cvPool.row.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            cvPool.nameText.setTextColor(context.getResources().getColor(R.color.color_white_text, null));
            int whiteText = context.getResources().getColor(R.color.color_white_text, null);
            if (cvPool.detailText != null) cvPool.detailText.setTextColor(whiteText);
            if (cvPool.sizeText != null) cvPool.sizeText.setTextColor(whiteText);
        } else {
            // A recycled row may still carry highlighted state, so visibility, check state,
            // background and colors are all reset here.
            cvPool.nameText.setVisibility(View.VISIBLE);
            cvPool.nameEditor.setVisibility(View.GONE);
            cvPool.radioButton.setChecked(false);
            int bottomPadding = cvPool.row.getPaddingBottom();
            int topPadding = cvPool.row.getPaddingTop();
            int rightPadding = cvPool.row.getPaddingRight();
            int leftPadding = cvPool.row.getPaddingLeft();
            cvPool.row.setBackgroundColor(context.getResources().getColor(android.R.color.transparent, null));
            cvPool.row.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            cvPool.nameText.setTextColor(context.getResources().getColor(R.color.color_text_normal, null));
            int assistText = context.getResources().getColor(R.color.color_text_assist, null);
            if (cvPool.detailText != null) cvPool.detailText.setTextColor(assistText);
            if (cvPool.sizeText != null) cvPool.sizeText.setTextColor(assistText);
        }

        bindItemView(fileNode, context, cvPool.nameText, cvPool.thumbnail, cvPool.progressView, position);

        // Rows are recycled, so file rows must clear any drag tag left by an earlier folder row.
        if (cvPool.checked) {
            setDragListener(cvPool.row, cvPool.path);
        } else {
            clearDragTag(cvPool.row);
        }

        return convertView;
    }
}
