/*
 * A Runnable whose work depends on which constructor built it. Built with a PendingViewRequest, it
 * passes the view and the cancelled flag to the adapter's listener, but only while that request is
 * still the one stored for its key and its group is still current. Built with an
 * AspectRatioFrameLayout, it only clears the cancelled flag.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.media3.ui.AspectRatioFrameLayout;

import java.util.HashMap;

public final class PendingViewCallback implements Runnable {
   public final int kind;
   public final Object payload;
   public boolean cancelled;

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            PendingViewRequest callback = (PendingViewRequest)this.payload;
            PreviewPagerAdapter adapter = callback.adapter;
            String viewKey = callback.viewKey;
            Object requestId = callback.requestId;
            HashMap pendingTags = adapter.pendingTags;
            // Identity comparison skips a callback whose request is no longer the one stored for
            // that key.
            if (pendingTags.get(viewKey) == requestId) {
               pendingTags.remove(viewKey);
               ViewGroup group = callback.group;
               if (group == adapter.currentGroup && adapter.isGroupValid(group, viewKey)) {
                  FileNode view = callback.item;
                  boolean canceled = this.cancelled;
                  ViewStateListener listener = adapter.listener;
                  if (listener != null) {
                     listener.onViewState(view, canceled);
                  }
               }
            }
            break;
         }
         default: {
            this.cancelled = false;
            int ignored = AspectRatioFrameLayout.RESIZE_MODE_FIT;
            break;
         }
      }
   }

   public PendingViewCallback(PendingViewRequest payload, boolean cancelled) {
      this.kind = 0;
      this.payload = payload;
      this.cancelled = cancelled;
   }

   public PendingViewCallback(AspectRatioFrameLayout payload) {
      this.kind = 1;
      this.payload = payload;
   }
}
