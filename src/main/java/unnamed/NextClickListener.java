/*
 * One listener class serves several actions: kind, fixed at construction, picks the action and the
 * type that target is cast to on each click.
 */
package unnamed;

import android.view.View;

import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

/** Click listener; kind 2 moves an FfmpegAviFallbackView on to the next preview item. */
public final class NextClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public NextClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2:
                ((FfmpegAviFallbackView) target).onNavigate(true);
                return;
            default:
                // A kind other than 2 is accepted by the constructor and fails only when the view
                // is clicked.
                throw new IllegalStateException("Unknown listener kind " + kind);
        }
    }
}
