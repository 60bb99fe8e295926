/*
 * Runnable that shows a formatted byte size, followed by a bracketed label string, in the property
 * dialog's size field.
 */
package unnamed;

import android.widget.TextView;

import com.jalsabex.app.R;

public final class SizeTextUpdater implements Runnable {
	public final PropertyDialog holder;
	public final long size;

	public SizeTextUpdater(PropertyDialog propertyDialog, long j) {
		this.holder = propertyDialog;
		this.size = j;
	}

	@Override
	public final void run() {
		PropertyDialog dialogHolder = holder;
		// A cancelled dialog is left alone, so late size results do not overwrite it.
		if (dialogHolder.cancelled) {
			return;
		}
		try {
			PropertyDialog dialogHolder2 = holder;
			StringBuffer stringBuffer = new StringBuffer().append(FileUtils.formatSizeAuto(size)).append(" (").append(dialogHolder2.context.getString(R.string.in_cal)).append(")");
			PropertyDialog dialogHolder3 = holder;
			TextView textView = dialogHolder3.sizeValue;
			// The size field may not be bound yet; nothing is shown in that case.
			if (textView == null) {
				return;
			}
			textView.setText(stringBuffer);
		} catch (Exception unused) {
		}
	}
}
