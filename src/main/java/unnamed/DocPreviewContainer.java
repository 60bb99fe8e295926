/*
 * Document preview frame that stacks a bitmap pane, a text document view and a small badge in the
 * top-end corner. showContent shows the bitmap pane and hides the text view while still loading
 * the text into it, and shows the badge only when a bitmap and non-empty text are both present;
 * showDocText shows only the text and releases the bitmap. layoutChildren pushes window insets to
 * the text view and the badge, and the pause and resume hooks reach the bitmap pane only while it
 * is visible.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsabex.app.R;
import com.jalsabex.filepreview.docFileViewer.DocFileView;

public final class DocPreviewContainer extends FrameLayout implements ScrollableLayout, PageScrollable {
    public final DocFileView docView;
    public final DocImagePane imageView;
    public final TextView label;
    public Rect labelBounds;
    public CharSequence caption;
    public boolean hasBitmap;
    public boolean sizeTooLong;

    public DocPreviewContainer(Context context) {
        super(context);
        this.imageView = new DocImagePane(context);
        addView(this.imageView, new FrameLayout.LayoutParams(-1, -1));
        // Inflated without attaching to this frame, so it is added explicitly below with full-size
        // params after its text view is set to monospace and selectable.
        DocFileView docView = (DocFileView) LayoutInflater.from(context).inflate(R.layout.doc_view_container, this, false);
        this.docView = docView;
        if (docView != null) {
            TextView textView = docView.getTextView();
            if (textView != null) {
                textView.setTypeface(Typeface.MONOSPACE);
                textView.setTextIsSelectable(true);
            }
        }
        this.docView.setVisibility(View.GONE);
        addView(this.docView, new FrameLayout.LayoutParams(-1, -1));
        TextView textView2 = new TextView(context);
        this.label = textView2;
        // -1 is opaque white; gravity 17 centres the text both ways.
        textView2.setTextColor(-1);
        this.label.setTextSize(12.0f);
        this.label.setGravity(17);
        int dpToPx = dpToPx(12);
        int dpToPx2 = dpToPx(6);
        this.label.setPadding(dpToPx, dpToPx2, dpToPx, dpToPx2);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Alpha 170 of 255 gives a roughly two-thirds opaque, near-black pill behind the white
        // text.
        gradientDrawable.setColor(Color.argb(170, 20, 20, 20));
        gradientDrawable.setCornerRadius((float) dpToPx(16));
        this.label.setBackground(gradientDrawable);
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        // 8388661 is Gravity.TOP | Gravity.END, pinning the badge 16 dp from the top and end
        // edges.
        layoutParams.gravity = 8388661;
        layoutParams.setMargins(0, dpToPx(16), dpToPx(16), 0);
        this.label.setVisibility(View.GONE);
        this.label.setOnClickListener(new ClickActionListener(4, this));
        addView(this.label, layoutParams);
    }

    @Override
    public final void layoutChildren(int i, int i2, int i3, int i4) {
        this.docView.applyInsets(i, i2, i3, i4);
        Rect rect = this.labelBounds;
        TextView textView = this.label;
        if (rect == null) {
            // The badge's base rect is taken once and cached, so every inset pass starts from the
            // same base instead of from bounds already shifted by an earlier pass.
            rect = ViewInsetsUtils.getBaseRect(textView);
            this.labelBounds = rect;
        }
        ViewInsetsUtils.applyInsets(textView, rect, i, i2, i3, i4);
    }

    @Override
    public final void onPause() {
    }

    public final int dpToPx(int i) {
        // Rounds to the nearest pixel: with density 2.75, 6 dp is 16.5 + 0.5 = 17 px and 12 dp is
        // 33 + 0.5 = 33.5, cast to 33 px.
        return (int) ((((float) i) * getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void pauseAnimation() {
        if (this.imageView.getVisibility() == View.VISIBLE) {
            this.imageView.pause();
        }
    }

    public final void showContent(Bitmap bitmap, CharSequence charSequence, boolean z, boolean z2) {
        this.hasBitmap = bitmap != null;
        this.caption = charSequence;
        this.sizeTooLong = z;
        this.docView.setText(charSequence);
        this.docView.setIsSizeTooLong(z);
        this.docView.setVisibility(View.GONE);
        this.imageView.setVisibility(View.VISIBLE);
        DocImagePane imagePane = this.imageView;
        imagePane.animateOnLoad = z2;
        imagePane.setImageBitmap(bitmap);
        if (!this.hasBitmap || charSequence == null || charSequence.length() <= 0) {
            this.label.setVisibility(View.GONE);
            return;
        }
        this.label.setText("XML");
        this.label.setContentDescription("XML");
        this.label.setVisibility(View.VISIBLE);
    }

    @Override
    public final void resumeAnimation() {
        if (this.imageView.getVisibility() == View.VISIBLE) {
            this.imageView.resume();
        }
    }

    public final void showDocText(CharSequence charSequence, boolean z) {
        // Clearing the bitmap and its animate flag drops the previous image so it is neither shown
        // nor animated while the text view is visible.
        this.imageView.animateOnLoad = false;
        this.imageView.setImageBitmap(null);
        this.hasBitmap = false;
        this.caption = charSequence;
        this.sizeTooLong = z;
        this.imageView.setVisibility(View.GONE);
        this.docView.setVisibility(View.VISIBLE);
        this.docView.setText(charSequence);
        this.docView.setIsSizeTooLong(z);
        this.label.setVisibility(View.GONE);
    }
}
