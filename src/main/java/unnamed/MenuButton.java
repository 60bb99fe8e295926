package unnamed;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/** The overflow button of a menu: tapping or dragging from it opens its owner's overflow popup. */
public class MenuButton extends AppCompatImageView {
    public final MenuOwner menuOwner;

    public MenuButton(Context context, MenuOwner menuOwner) {
        super(context);
        this.menuOwner = menuOwner;
    }
}
