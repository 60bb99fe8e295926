/*
 * Frame layout filled by a subtitle surface for the controller, match-parent on both axes (-1,
 * -1). The controller's view callback points at this container only while it is attached to a
 * window and is cleared on detach.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public final class PlayerContainer extends FrameLayout {
   public final AssSubtitleHandler controller;
   public final SubtitleSurfaceView surface;

   public PlayerContainer(Context context, AssSubtitleHandler controller) {
      super(context, null, 0);
      this.controller = controller;
      this.surface = new SubtitleSurfaceView(context, controller);
      this.addView(this.surface, new LayoutParams(-1, -1));
   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      this.controller.viewCallback = new CallbackAdapter3(2, this);
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      this.controller.viewCallback = null;
   }
}
