package unnamed;

import android.view.View;

/** Takes clicks and does nothing with them, so they do not reach the views below. */
public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
