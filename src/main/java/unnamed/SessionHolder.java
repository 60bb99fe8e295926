/*
 * Wraps a MediaSource in an InitialSeekMediaSource and exposes that source's current timeline and
 * a private lock object through SessionSource. The items list, index and active are left for
 * callers to manage.
 */
package unnamed;

import java.util.ArrayList;

public final class SessionHolder implements SessionSource {

   public final InitialSeekMediaSource session;
   public final ArrayList items;
   public final Object lock;
   public int index;
   public boolean active;

   public SessionHolder(MediaSource mediaSource, boolean isAtomic) {
      this.session = new InitialSeekMediaSource(mediaSource, isAtomic);
      this.items = new ArrayList();
      this.lock = new Object();
   }

   @Override
   public final Timeline getMediaSource() {
      InitialSeekMediaSource session = this.session;
      return session.timelineState;
   }

   @Override
   public final Object getLock() {
      return this.lock;
   }
}
