package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalsabex.app.R;

/**
 * Kind 5: the eye button beside a password field. Each click shows or hides the text, swaps the
 * icon and keeps the cursor at the end; the button is selected while the text shows (selected is
 * its state before the first click).
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final EditText edit;
    public final ImageView toggle;
    public final int kind;
    public boolean selected;

    public ToggleClickListener(EditText edit, ImageView toggle, int kind, boolean selected) {
        this.edit = edit;
        this.toggle = toggle;
        this.kind = kind;
        this.selected = selected;
    }

    @Override
    public void onClick(View view) {
        if (kind != 5) {
            return;
        }
        boolean hidden = edit.getTransformationMethod() instanceof PasswordTransformationMethod;
        // Showing clears the transformation; hiding puts the password mask back.
        edit.setTransformationMethod(hidden ? null : PasswordTransformationMethod.getInstance());
        edit.setSelection(edit.getText() == null ? 0 : edit.getText().length());
        toggle.setImageResource(hidden ? R.drawable.ic_password_visible : R.drawable.ic_password_hidden);
        selected = hidden;
        toggle.setSelected(selected);
    }
}
