package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;

import com.jalsabex.filemanager.views.Crumb;

/**
 * Posted UI steps of several owners; kind picks the owner's type and the step.
 * 1: Crumb, scrolls the path bar to its last crumb once laid out.
 * 2: ConnectDialog, focuses the address field and opens the keyboard (not on TV).
 * 4: PhoneHomeFragment, focuses the search field again and opens the keyboard.
 * 5: NetworkFragment, gives focus back to the rebuilt list.
 * 8: StreamCache, closes a shared stream that was dropped (run on the proxy's executor).
 * 9: PreviewController, sets the system bars again once the popup window is attached.
 * 10: VideoControlsView, hides the brightness/volume overlay after a swipe.
 */
public final class RequestFocusRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public RequestFocusRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                HorizontalScrollView scroll = ((Crumb) target).scrollView;
                if (scroll != null) {
                    scroll.fullScroll(scroll.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                            ? View.FOCUS_LEFT : View.FOCUS_RIGHT);
                }
                return;
            }
            case 2: {
                EditText field = ((ConnectDialog) target).ipInput;
                if (field != null && field.requestFocus()) {
                    AppUtils.showKeyboard(field);
                }
                return;
            }
            case 4: {
                EditText field = ((PhoneHomeFragment) target).searchEditText;
                if (field != null && field.requestFocus()) {
                    AppUtils.showKeyboard(field);
                }
                return;
            }
            case 5: {
                View list = ((NetworkFragment) target).recyclerView;
                if (list != null) {
                    list.requestFocus();
                }
                return;
            }
            case 8:
                ((StreamCache) target).close();
                return;
            case 9:
                ((PreviewController) target).configureSystemBars();
                return;
            case 10:
                ((VideoControlsView) target).hideBrightnessVolume();
                return;
            default:
                return;
        }
    }
}
