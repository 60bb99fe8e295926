package unnamed;

import android.content.Context;
import android.widget.OverScroller;

/**
 * Scroller of a zoom view's fling. boundX and boundY are the position each axis stops at in the
 * direction of its velocity.
 */
public final class FlingScroller extends OverScroller {
    public float velocityX, velocityY;
    public int boundX, boundY;
    public float lastX, lastY;
    public int lastFlingX, lastFlingY;

    public FlingScroller(Context context) {
        super(context);
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.boundX = velocityX > 0 ? maxX : minX;
        this.boundY = velocityY > 0 ? maxY : minY;
        this.lastFlingX = startX;
        this.lastFlingY = startY;
        super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }
}
