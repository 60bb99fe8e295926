package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemSpacingDecoration {
	/**
	 * Default is zero offsets. The cast throws if the view's layout params are not
	 * RecyclerView.LayoutParams.
	 */
	public void getItemOffsets(final Rect rect, final View view, final RecyclerView recyclerView) {
		((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
		rect.set(0, 0, 0, 0);
	}

	public void drawDecoration(final Canvas canvas) {
	}
}
