/*
 * Plain holder for one list row's views: image, text, edit field, radio button, donut progress and
 * layout. It also holds a selected flag and a text value, which its caller fills in and reads.
 */
package unnamed;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalsabex.filemanager.views.DonutProgress;

public final class ItemViewHolder2 {
    public ImageView imageView;
    public TextView textView;
    public EditText editText;
    public RadioButton radioButton;
    public DonutProgress progress;
    public LinearLayout layout;
    public boolean selected;
    public String text;
}
