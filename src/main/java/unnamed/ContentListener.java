package unnamed;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsabex.phone.views.PhoneToolBar;

/**
 * Watches touches on a phone list page: a touch that goes down on the list while the tool bar's
 * search field is being edited ends that edit (the field loses focus). The touch itself goes on to
 * the list.
 */
public final class ContentListener extends RecyclerView.SimpleOnItemTouchListener {
    public final PhoneContentFragment fragment;

    public ContentListener(PhoneContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            PhoneToolBar toolBar = fragment.toolBar;
            if (toolBar != null) {
                clearFocus(toolBar.searchEditText);
                clearFocus(toolBar.titleSearchEditText);
            }
        }
        return false;
    }

    private static void clearFocus(View field) {
        if (field != null && field.isFocused()) {
            field.clearFocus();
        }
    }
}
