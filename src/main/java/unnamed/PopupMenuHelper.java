/*
 * Wraps a MenuBuilder in a popup anchored to a view. getPopup builds the presenter lazily and
 * copies the current listener, anchor, overlap and gravity into it. It picks a cascading presenter
 * when the screen's smallest side reaches the cascading-menu minimum width, and a standard one
 * otherwise. showAt positions and shows that presenter, and dismiss drops it so the next show
 * builds a new one from the fields as they are then.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuBuilder;

import com.jalsabex.app.R;

public class PopupMenuHelper {
	public final Context context;
	public PopupWindow.OnDismissListener dismissListener;
	public PopupPresenter popup;
	public int gravity;
	public View anchorView;
	public final int popupStyle;
	public final MenuBuilder menu;
	public final MenuDismissHandler internalCallback;
	public final boolean forceShowIcon;
	public ItemClickListener popupMenuListener;
	public boolean overlapAnchor;

	public PopupMenuHelper(final Context context, final MenuBuilder mMenu, final View mAnchor, final boolean forceShowIcon, final int popupStyle, final int n) {
		super();
		// 8388611 is Gravity.START.
		this.gravity = 8388611;
		this.internalCallback = new MenuDismissHandler(this);
		this.context = context;
		this.menu = mMenu;
		this.anchorView = mAnchor;
		this.forceShowIcon = forceShowIcon;
		this.popupStyle = popupStyle;
	}

	/**
	 * Settings changed after the presenter exists do not reach it until dismiss clears it.
	 */
	public final PopupPresenter getPopup() {
		if (this.popup == null) {
			final Display defaultDisplay = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
			final Point point = new Point();
			defaultDisplay.getRealSize(point);
			PopupPresenter popup;
			if (Math.min(point.x, point.y) >= this.context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width)) {
				popup = new CascadingPopup(this.context, this.anchorView, this.popupStyle, this.forceShowIcon);
			} else {
				popup = new StandardPopup(this.context, this.menu, this.anchorView, this.popupStyle, this.forceShowIcon);
			}
			popup.addMenu(this.menu);
			popup.setDismissCallback(this.internalCallback);
			popup.setAnchorView(this.anchorView);
			popup.setItemClickListener(this.popupMenuListener);
			popup.setOverlapAnchor(this.overlapAnchor);
			popup.setGravity(this.gravity);
			this.popup = popup;
		}
		return this.popup;
	}

	public final boolean isShowing() {
		final PopupPresenter popup = this.popup;
		return popup != null && popup.isActive();
	}

	/**
	 * Clears the cached presenter before notifying dismissListener.
	 */
	public void dismiss() {
		this.popup = null;
		final PopupWindow.OnDismissListener dismissListener = this.dismissListener;
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	public final void showAt(final int n, final int n2, final boolean b, final boolean showTitle) {
		final PopupPresenter popup = this.getPopup();
		popup.setShowTitle(showTitle);
		// When b is false the presenter keeps its default offsets and epicenter.
		if (b) {
			int x = n;
			// Right-aligned popups are anchored at their right edge
			if ((Gravity.getAbsoluteGravity(this.gravity, this.anchorView.getLayoutDirection()) & 0x7) == 0x5) {
				x = n - this.anchorView.getWidth();
			}
			popup.setHorizontalOffset(x);
			popup.setVerticalOffset(n2);
			// Half of 48dp in pixels: at density 2.0 this is 48, giving a 96-pixel epicenter
			// square centred on (x, n2).
			final int n4 = (int)(this.context.getResources().getDisplayMetrics().density * 48.0f / 2.0f);
			popup.epicenterBounds = new Rect(x - n4, n2 - n4, x + n4, n2 + n4);
		}
		popup.show();
	}
}
