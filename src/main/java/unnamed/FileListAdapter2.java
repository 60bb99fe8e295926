/*
 * Binds file nodes to table-style list rows and keeps a shared column header strip in step with
 * them. setItems hands the list to the superclass, then relabels the right-hand header as type or
 * location, depending on whether the browser is at a virtual root, and restores the saved sort
 * indicator. getView reuses or inflates a row with its holder and fills in the name, shortened in
 * the middle to the column width, the type or location, the size, the date and the selection
 * styling. It then applies the column widths held by the shared columns object. That object is
 * assigned from outside after construction; while it is null, the header is left alone and the
 * parent's width is used for names.
 */
package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.views.DonutProgress;
import com.jalsabex.filemanager.views.PEditTextName;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/** Адаптер таблицы списка файлов */
public final class FileListAdapter2 extends FileListAdapter3 {

    /** Менеджер столбцов панели*/
    public FileListFragment columns;
    public int editPosition;
    
    @Override
    public final void setItems(List items, boolean isPlaceHolder, ArrayList marked) {
        // The superclass stores the items first, so the header refresh below sees the new list;
        // with columns null, only this step runs.
        super.setItems(items, isPlaceHolder, marked);
        // Настраиваем табличную панель заголовков
        if (columns != null) {
            // Для виртуального корня в правой колонке выводится расположение вместо типа
            final boolean isVRoot = (selectionHolder != null) && ((FileBrowser) selectionHolder).currentNode instanceof VirtualRootItem;
            // columnViews maps a sort field to its header view. Only one of TYPE and LOCATION is
            // kept as a key, and both point at the same right-hand title view.
            HashMap views = columns.columnViews;
            // Условные проверки - главное не упасть!
            if ((columns.rootView != null) && (columns.typeView != null)) {
                // The separator and right-hand title are looked up on every call and may be
                // absent, so each is null-checked before use.
                View sep = columns.rootView.findViewById(R.id.sep_size_type);
                TextView rightFrameTitle = (TextView) columns.rootView.findViewById(R.id.type_text);
                // LOCATION is removed from columnViews in normal folders and put back at a virtual
                // root, so only one of TYPE and LOCATION is ever a key for the shared title view.
                SortField prevSortField = SortField.LOCATION;
                if (isVRoot) {
                    views.remove(SortField.TYPE);
                    views.put(prevSortField, rightFrameTitle);
                    if (rightFrameTitle != null) {
                        rightFrameTitle.setText(R.string.column_location);
                    }
                } else {
                    views.remove(prevSortField);
                    views.put(SortField.TYPE, rightFrameTitle);
                    if (rightFrameTitle != null) {
                        rightFrameTitle.setText(R.string.type);
                    }
                }
                // The type header and its separator are made visible in both branches.
                columns.typeView.setVisibility(View.VISIBLE);
                if (sep != null)
                    sep.setVisibility(View.VISIBLE);
                // Перекомпоновка столбцов и
                // назначение сохранённого признака сортировки
                columns.updateColumnParams();
                // The stored sort type and mode are read through the adapter's context, so the
                // indicator is restored only when columns.adapter is set; this runs after
                // updateColumnParams has re-laid out the columns.
                if (columns.adapter != null) {
                    SortField st = FileSorter.loadSortType(columns.adapter.context); int sm = FileSorter.loadSortMode(columns.adapter.context);
                    columns.updateSortIndicator(st, sm);
                }
            }
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Для полосы столбцов
        FileListFragment columns = this.columns;
        // The guards run in order: an invalid position gives a placeholder, a placeholder-only
        // list gives the empty view, and only then is a file row built.
        if (!isValidPosition(position)) {
            return createPlaceholderView(parent);
        }
        if (isPlaceholderOnly()) {
            return createEmptyView(parent);
        }
        // Для данных файла
        ItemViewHolder holder = new ItemViewHolder();
        View result;
        // Only views tagged with an ItemViewHolder are reused, so recycled placeholder or empty
        // views are never filled with file data.
        if (view != null && view.getTag() instanceof ItemViewHolder) {
            holder = (ItemViewHolder) view.getTag();
            result = view;
        } else {
            LayoutInflater inflater = resolveInflater(parent);
            if (inflater == null) {
                // No inflater means a placeholder is returned; the fresh holder keeps null fields,
                // which the check below also catches.
                result = createPlaceholderView(parent);
            } else {
                result = inflater.inflate(R.layout.content_list_item, parent, false);
                holder.icon = (ImageView) result.findViewById(R.id.icon);
                holder.nameText = (TextView) result.findViewById(R.id.file_name);
                holder.nameEdit = (EditText) result.findViewById(R.id.file_name_edit);
                holder.sizeText = (TextView) result.findViewById(R.id.file_size);
                holder.dateText = (TextView) result.findViewById(R.id.file_date);
                holder.typeText = (TextView) result.findViewById(R.id.file_type);
                holder.itemLayout = (LinearLayout) result.findViewById(R.id.file_item_layout);
                holder.selectBox = (RadioButton) result.findViewById(R.id.is_select_rb);
                holder.progress = (DonutProgress) result.findViewById(R.id.progress);
                result.setTag(holder);
            }
        }
        Object item = getItem(position);
        FileNode it = null;
        // Items that are not FileNode instances are shown as placeholders.
        if (item instanceof FileNode) {
            it = (FileNode) item;
        }
        if (it == null || holder == null) {
            return createPlaceholderView(parent);
        }
        // Every child view used without a check further down must exist, or the row falls back to
        // a placeholder; icon and progress are excluded and passed to bindItemView as they are.
        if (holder.itemLayout == null || holder.nameText == null || holder.nameEdit == null || holder.selectBox == null || holder.dateText == null || holder.sizeText == null || holder.typeText == null) {
            return createPlaceholderView(parent);
        }

        Context context = resolveContext(parent);

        // значения
        Boolean isFolder = null;
        String path = "", title = "";
        Long size = null;
        // Each getter is wrapped on its own, so one failure leaves its default: isFolder null,
        // treated as a file; path and title empty; size null, which hides the size.
        try {
            isFolder = it.isDirectory();
        } catch (Exception e) {
        }
        // Видимость кнопки выбора
        if (selectionHolder != null && holder.selectBox != null && ((FileBrowser) selectionHolder).canRefresh(Boolean.TRUE.equals(isFolder))) {
            holder.selectBox.setVisibility(View.VISIBLE);
        } else {
            if (holder.selectBox != null) {
                holder.selectBox.setVisibility(View.INVISIBLE);
            }
        }
        try {
            path = it.getPath();
        } catch (Exception e) {
        }
        try {
            title = it.getName2();
            if (title == null)
                title = "";
        } catch (Exception e) {
        }
        holder.path = path;
        // The folder flag is kept in the holder and later decides between setting a drag listener
        // and clearing the drag tag.
        holder.checked = Boolean.TRUE.equals(isFolder);
        try {
            size = it.size;
        } catch (Exception e) {
        }

        // Укорачивание имени файла
        // В зависимости от ширины столбца с именем/списка в целом укорачиваем строку в середине
        int minSpase = context.getResources().getDimensionPixelSize(R.dimen.content_list_item_img);
        // The icon width and both paddings are summed and subtracted from the column width to give
        // the room left for text. For example, a 300 px column with 80 px of extras leaves 220 px;
        // a column narrower than the extras is clamped to 0 by Math.max.
        minSpase += context.getResources().getDimensionPixelSize(R.dimen.content_list_item_name_padding_left_img);
        minSpase += context.getResources().getDimensionPixelSize(R.dimen.content_list_item_other_text_padding_rl);
        // Компактный формат - ширина берется из параметров узкого столбца имени
        String compactTitle;
        // In compact mode the narrow name column's width is used; otherwise the header's measured
        // name width is used, or the parent's width when there is no columns object.
        if (columns != null && columns.compactName && columns.smallestNameParams != null) {
            compactTitle = (String) TextUtils.ellipsize(title, holder.nameText.getPaint(), Math.max(0, columns.smallestNameParams.width - minSpase), TextUtils.TruncateAt.MIDDLE);
        } else {
            TextPaint p = holder.nameText.getPaint();
            // Используем актуальную ширину над списком
            int w = 0;
            if (columns != null) {
                if (columns.compactName && columns.smallestNameParams != null) {
                    w = columns.smallestNameParams.width;
                } else if (columns.nameView != null) {
                    w = columns.nameView.getMeasuredWidth();
                }
            } else {
                if (parent != null) {
                    w = parent.getMeasuredWidth();
                }
            }
            compactTitle = (String) TextUtils.ellipsize(title, p, Math.max(0, w - minSpase), TextUtils.TruncateAt.MIDDLE);
        }
        holder.nameText.setText(compactTitle);

        // Отображение расположения для виртуального корня
        boolean idVroot = (selectionHolder != null) && ((FileBrowser) selectionHolder).currentNode instanceof VirtualRootItem;
        // At a virtual root the type cell shows the parent directory, start-aligned and cut at the
        // start so the path's end stays visible. Gravity, ellipsize and text are set in both
        // branches because rows are recycled.
        if (idVroot) {
            holder.typeText.setVisibility(View.VISIBLE);
            holder.typeText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            holder.typeText.setEllipsize(TextUtils.TruncateAt.START);
            holder.typeText.setText(FileUtils.getParentDirectory(path));
        } else {
            holder.typeText.setVisibility(View.VISIBLE);
            holder.typeText.setGravity(Gravity.CENTER);
            holder.typeText.setEllipsize(TextUtils.TruncateAt.END);
            holder.typeText.setText(it.typeName);
        }


        // Выделение и помеченность - цветовой фон, если выделено - вывод цвета текста
        if (isSelected(position) || isMarked(position)) {
            // Selected and marked rows share the highlight background and white text, but only a
            // selected row checks the radio. The focused selected row hides its label and binds
            // the edit field to the item.
            if (isSelected(position)) {
                holder.selectBox.setChecked(true);
                if (position == focusedPosition) {
                    holder.nameText.setVisibility(View.GONE);
                    if (holder.nameEdit instanceof PEditTextName) {
                        ((PEditTextName) holder.nameEdit).bindItem(fragment, it);
                    }
                } else {
                    holder.nameText.setVisibility(View.VISIBLE);
                    holder.nameEdit.setVisibility(View.GONE);
                }
            } else {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameEdit.setVisibility(View.GONE);
                holder.selectBox.setChecked(false);
            }
            // Padding is read before the background changes and reapplied afterwards, because
            // setting a background drawable can replace the view's padding with the drawable's
            // own.
            int paddingBottom = holder.itemLayout.getPaddingBottom();
            int paddingTop = holder.itemLayout.getPaddingTop();
            int paddingRight = holder.itemLayout.getPaddingRight();
            int paddingLeft = holder.itemLayout.getPaddingLeft();
            holder.itemLayout.setBackgroundResource(R.drawable.icon_choose_l_list);
            holder.itemLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            int textColor = context.getResources().getColor(R.color.color_white_text, null);

            holder.nameText.setTextColor(textColor);
            holder.dateText.setTextColor(textColor);
            holder.typeText.setTextColor(textColor);
            holder.sizeText.setTextColor(textColor);
        } else {
            // Every visual property set in the highlighted branch is reset here, so a recycled row
            // does not keep its old highlight, checked state or edit field.
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameEdit.setVisibility(View.GONE);
            holder.selectBox.setChecked(false);
            int paddingBottom = holder.itemLayout.getPaddingBottom();
            int paddingTop = holder.itemLayout.getPaddingTop();
            int paddingRight = holder.itemLayout.getPaddingRight();
            int paddingLeft = holder.itemLayout.getPaddingLeft();

            holder.itemLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent,
                    null));
            holder.itemLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            int textColor = context.getResources().getColor(R.color.color_text_normal, null);
            holder.nameText.setTextColor(textColor);
            holder.dateText.setTextColor(textColor);
            holder.typeText.setTextColor(textColor);
            holder.sizeText.setTextColor(textColor);
        }

        // Иконки
        bindItemView(it, context, holder.nameText, (ImageView) holder.icon, holder.progress, position);

        // Размер - не отображается для папок
        if (Boolean.TRUE.equals(isFolder) || size == null || FileUtils.isSmbShare(it)) {
            holder.sizeText.setText("");
        } else {
            holder.sizeText.setText(FileUtils.formatSizeAuto(size));
        }

        // дата
        Long time = null;
        try {
            time = it.getModifiedTime();
        } catch (Exception e) {
        }
        // A missing or zero modification time gives an empty date rather than a formatted epoch
        // time.
        if (time == null || time == 0) {
            holder.dateText.setText("");
        } else {
            Date d;
            d = new Date(time);
            holder.dateText.setText(FileUtils.formatDateTime(d));
        }

        if (it instanceof LocalFileNode) {
            try {
                // Local non-link nodes directly under the external storage root lose their date;
                // if this check throws, the date set above stays.
                if (FileUtils.isDirectChildOfExternal(it) && !((LocalFileNode)it).isLink) {
                    holder.dateText.setText("");
                }
            } catch (Exception e) {
            }
        }

         // Rows are recycled, so a file row must clear any drag tag left by a folder row that held
         // the view before.
         if (holder.checked)
             this.setDragListener(holder.itemLayout, holder.path); else 
             FileListAdapter.clearDragTag(holder.itemLayout);


        // Управляем шириной колонок по параметрам из полосы заголовков
        View rowView = result;
        // Column widths are chosen in this order: current header widths when the name column has a
        // positive width; otherwise, with columns hidden, either the compact set or the minimum
        // name width with weights 2, 1 and 1 for date, size and type; otherwise the saved widths.
        // With columns null the row keeps its inflated layout.
        if (columns != null && columns.nameColumnParams != null && columns.nameColumnParams.width > 0) {
            setChildLayoutParams(rowView, R.id.file_name_container, columns.nameColumnParams);
            setChildLayoutParams(rowView, R.id.file_date, columns.dateColumnParams);
            setChildLayoutParams(rowView, R.id.file_size, columns.sizeColumnParams);
            setChildLayoutParams(rowView, R.id.file_type, columns.fillColumnParams);
        } else if (columns != null && !columns.columnsVisible) {
            if (columns.compactName) {
                setChildLayoutParams(rowView, R.id.file_name_container, columns.smallestNameParams);
                // The name text is reset to the same compactTitle already computed for the narrow
                // column.
                holder.nameText.setText(compactTitle);
                setChildLayoutParams(rowView, R.id.file_date, columns.savedDateParams);
                setChildLayoutParams(rowView, R.id.file_size, columns.savedSizeParams);
                setChildLayoutParams(rowView, R.id.file_type, columns.savedTypeParams);
            } else {
                setChildLayoutParams(rowView, R.id.file_name_container, columns.nameMinParams);
                setChildLayoutParams(rowView, R.id.file_date, columns.weightTwoParams);
                setChildLayoutParams(rowView, R.id.file_size, columns.weightOneParams);
                setChildLayoutParams(rowView, R.id.file_type, columns.weightOneParams);
            }
        } else if (columns != null) {
            // повторный возврат к формату списка колонок
            setChildLayoutParams(rowView, R.id.file_name_container, columns.savedNameParams);
            setChildLayoutParams(rowView, R.id.file_date, columns.savedDateParams);
            setChildLayoutParams(rowView, R.id.file_size, columns.savedSizeParams);
            setChildLayoutParams(rowView, R.id.file_type, columns.savedTypeParams);
        }


        return result;
    }

    /**
     * The constructor does not set columns, so header syncing and column widths do nothing until a
     * caller assigns it.
     */
    public FileListAdapter2(Context context, FileContentFragment fragment, BrowserHost selectionHolder, ViewGroup fileList, SelectionState selectionState) {
        super(context, fragment, selectionHolder, fileList, selectionState);
    }


    /**
     * Установка LayoutParams дочернего view (хелпер для getView)
     */
    public static void setChildLayoutParams(View parent, int viewId, ViewGroup.LayoutParams params) {
        // A null params object or a missing child leaves the row's layout unchanged, so absent
        // saved widths keep the XML defaults.
        if (params != null) {
            View child = parent.findViewById(viewId);
            if (child != null) {
                child.setLayoutParams(params);
            }
        }
    }

}
