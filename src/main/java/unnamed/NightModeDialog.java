package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalsabex.app.R;

/**
 * The settings menu's night mode choice: day, night or follow the system. The choice is stored as
 * "settings_tablet_night_mode" (read by AppContextHolder.getNightModePreference) and the activity
 * is recreated so it takes effect. focusView is the button of the current choice.
 */
public final class NightModeDialog {
    private static final String[] VALUES = {"day", "night", "follow_system"};
    private static final int[] LABELS = {R.string.night_mode_day, R.string.night_mode_night,
            R.string.night_mode_follow_system};

    public final Activity context;
    public AlertDialog dialog;
    public RadioButton focusView;

    public NightModeDialog(Activity activity) {
        this.context = activity;
        String current = AppContextHolder.getNightModePreference(activity);
        RadioGroup group = new RadioGroup(activity);
        int padding = (int) AppUtils.dpToPx(activity.getResources(), 20f);
        group.setPadding(padding, padding / 2, padding, 0);
        for (int i = 0; i < VALUES.length; i++) {
            RadioButton button = new RadioButton(activity);
            button.setId(i + 1);
            button.setText(LABELS[i]);
            group.addView(button);
            if (VALUES[i].equals(current)) {
                button.setChecked(true);
                focusView = button;
            }
        }
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> choose(VALUES[checkedId - 1]));
        dialog = new AlertDialog.Builder(activity).setTitle(R.string.night_mode).setView(group).create();
    }

    /** Stores value, closes the dialog and recreates the activity when the mode changed. */
    public void choose(String value) {
        boolean changed = !value.equals(AppContextHolder.getNightModePreference(context));
        ObjectUtils.putString(context, "settings_tablet_night_mode", value);
        dialog.dismiss();
        if (changed && ActivityUtils.isUsable(context)) {
            AppContextHolder.initAppContext(context.getApplication());
            context.recreate();
        }
    }
}
