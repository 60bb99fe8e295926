/*
 * Fills a dialog's size label with the auto-formatted size, then the exact count in parentheses,
 * grouped by the default locale and followed by the bit string. For example, 1536 in an English
 * locale ends with "(1,536 " plus that label. Nothing happens once the dialog is cancelled.
 */
package unnamed;

import android.widget.TextView;

import com.jalsabex.app.R;

import java.text.NumberFormat;
import java.util.Locale;

public final class SizeTextUpdater2 implements Runnable {

    public final PropertyDialog dialog;
    public final long           size;

    public SizeTextUpdater2(PropertyDialog dialog, long size) {
        this.dialog = dialog;
        this.size = size;
    }

    @Override
    public final void run() {
        if(!this.dialog.cancelled) {
            try {
                StringBuffer text = (new StringBuffer()).append(FileUtils.formatSizeAuto(this.size)).append(" (");
                long size = this.size;
                NumberFormat format = NumberFormat.getIntegerInstance(Locale.getDefault());
                format.setGroupingUsed(true);
                TextView sizeValue = this.dialog.sizeValue;
                // If the size label is null nothing is shown, and any exception during formatting
                // is swallowed.
                if(sizeValue != null) {
                    sizeValue.setText(text.append(format.format(size)).append(" ").append(this.dialog.context.getString(R.string.bit)).append(")"));
                }
            } catch (Exception ignored) {
                ;
            }
        }

    }
}
