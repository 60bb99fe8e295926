package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalsabex.filemanager.views.DonutProgress;

/**
 * The views of one list row, kept in the row's tag so a recycled row is bound without looking
 * its views up again. File list rows fill the file fields; navigation rows use the constructor
 * with their container, expand arrow, icon, title and the icon drawn behind it.
 */
public final class ItemViewHolder {
    public ViewGroup container;
    public ImageView expandState;
    /** The row icon; in navigation rows a progress bar while the row loads. */
    public View icon;
    public TextView name;
    public ImageView iconBehind;

    public LinearLayout itemLayout;
    public TextView nameText;
    public EditText nameEdit;
    public TextView sizeText;
    public TextView dateText;
    public TextView typeText;
    public RadioButton selectBox;
    public DonutProgress progress;
    /** Path of the item bound to the row, and whether that item is a folder. */
    public String path;
    public boolean checked;

    public ItemViewHolder() {
    }

    public ItemViewHolder(ViewGroup container, ImageView expandState, View icon, TextView name, ImageView iconBehind) {
        this.container = container;
        this.expandState = expandState;
        this.icon = icon;
        this.name = name;
        this.iconBehind = iconBehind;
    }
}
