/*
 * Holds the views of one file-list row (name text and editor, radio button, donut progress,
 * thumbnail, detail and size text) with the row's path and checked flag, and has no behavior.
 */
package unnamed;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalsabex.filemanager.views.DonutProgress;

public final class FileListItemViews {
    public boolean checked;
    public LinearLayout row;
    public EditText nameEditor;
    public TextView nameText;
    public String path;
    public RadioButton radioButton;
    public DonutProgress progressView;
    public ImageView thumbnail;
    public TextView detailText;
    public TextView sizeText;
}
