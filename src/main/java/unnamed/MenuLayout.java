package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The column of rows inside a PopupMenu2 (styled by droppyMenuStyle).
 */
public final class MenuLayout extends LinearLayout {
    public MenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
