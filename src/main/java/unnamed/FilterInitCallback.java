package unnamed;

import android.text.InputFilter;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

/**
 * Once emoji support has loaded, runs the text view's text through its filter again, so emoji in
 * text set before the load are shown too.
 */
public final class FilterInitCallback extends EmojiCompat.InitCallback {
    public final WeakReference<TextView> viewRef;
    public final WeakReference<InputFilter> filterRef;

    public FilterInitCallback(TextView textView, InputFilter filter) {
        this.viewRef = new WeakReference<>(textView);
        this.filterRef = new WeakReference<>(filter);
    }

    @Override
    public void onInitialized() {
        TextView view = viewRef.get();
        InputFilter filter = filterRef.get();
        if (view == null || filter == null || !view.isAttachedToWindow()) {
            return;
        }
        for (InputFilter current : view.getFilters()) {
            if (current == filter) {
                CharSequence text = view.getText();
                CharSequence processed = EmojiCompat.get().process(text);
                if (processed != text) {
                    view.setText(processed);
                }
                return;
            }
        }
    }
}
