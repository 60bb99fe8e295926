package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * A click on a drop-down row selects that item in the spinner, reports the click to the spinner's
 * item click listener if it has one, and closes the drop-down.
 */
public final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    public final SpinnerPopupWindow popup;

    public PopupItemClickListener(SpinnerPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SpinnerView spinner = popup.anchorView;
        spinner.setSelection(position);
        if (spinner.getOnItemClickListener() != null) {
            spinner.performItemClick(view, position, popup.dropDownAdapter.getItemId(position));
        }
        popup.dismiss();
    }
}
