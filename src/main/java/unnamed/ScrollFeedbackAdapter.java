/*
 * Implements ScrollFeedbackListener by passing scroll-limit and scroll-progress events, with their
 * arguments unchanged, to an Android ScrollFeedbackProvider created for one NestedScrollView.
 */
package unnamed;

import android.view.ScrollFeedbackProvider;

import androidx.core.widget.NestedScrollView;

public final class ScrollFeedbackAdapter implements ScrollFeedbackListener {
   public final ScrollFeedbackProvider provider;

   public ScrollFeedbackAdapter(NestedScrollView view) {
      // The provider is built once here and reused for every event from this view.
      this.provider = ScrollFeedbackProvider.createProvider(view);
   }

   @Override
   public final void onScrollLimit(int inputDeviceId, int source, int axis, boolean isStart) {
      this.provider.onScrollLimit(inputDeviceId, source, axis, isStart);
   }

   @Override
   public final void onScrollProgress(int inputDeviceId, int source, int axis, int deltaInPixels) {
      this.provider.onScrollProgress(inputDeviceId, source, axis, deltaInPixels);
   }
}
