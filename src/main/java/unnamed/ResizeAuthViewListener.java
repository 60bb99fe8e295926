/*
 * Layout-change listener that keeps the authorization activity's card view width in step with the
 * observed view's width, leaving a margin and capping it at a dimension resource.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.OneDriveAuthorizationActivity;

public final class ResizeAuthViewListener implements View.OnLayoutChangeListener {

	public final OneDriveAuthorizationActivity activity;

	public ResizeAuthViewListener(OneDriveAuthorizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		int viewWidth = view.getWidth();
		// Nothing is done for a zero or negative width or while the card view is null, since
		// neither gives a width to apply.
		if (viewWidth <= 0 || this.activity.cardView == null) {
			return;
		}
		OneDriveAuthorizationActivity activity = this.activity;
		// Keep a 48dp margin, capped by the configured maximum width.
		int margin = Math.round(activity.getResources().getDisplayMetrics().density * 48.0f);
		// Example at density 2 with a 500 px view: margin 96, so target is the smaller of the max
		// width and 404; max(1, ...) keeps the width positive when the view is narrower than the
		// margin.
		int targetWidth = Math.min(activity.getResources().getDimensionPixelSize(R.dimen.onedrive_authorization_max_width),
				Math.max(1, viewWidth - margin));
		ViewGroup.LayoutParams layoutParams = activity.cardView.getLayoutParams();
		// Layout params are set only when the width changes, avoiding a new layout request for an
		// unchanged width.
		if (layoutParams.width != targetWidth) {
			layoutParams.width = targetWidth;
			activity.cardView.setLayoutParams(layoutParams);
		}
	}

}
