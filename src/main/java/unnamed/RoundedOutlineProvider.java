package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Clips a TV console dialog's content to a rectangle with 8dp rounded corners. */
public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final TvConsoleFragment fragment;

    public RoundedOutlineProvider(TvConsoleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        float radius = 8 * view.getResources().getDisplayMetrics().density;
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
