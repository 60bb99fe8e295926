package unnamed;

import android.view.View;

import com.jalsabex.app.R;

/**
 * Click on the video view's visible settings button: the controller's own settings button stays
 * hidden (its state is mirrored onto the visible one), so the click is handed on to it and opens
 * the controller's settings menu.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final VideoControlsView view;

    public SettingsClickListener(int kind, VideoControlsView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        View settings = view.findViewById(R.id.exo_settings);
        if (settings != null && settings.isEnabled()) {
            settings.performClick();
        }
        view.showControlsTemporarily();
    }
}
