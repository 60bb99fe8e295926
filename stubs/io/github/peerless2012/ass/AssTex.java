/*
 * Stand-in for the libass binding io.github.peerless2012.ass (not served by the registry; its native
 * library can't be had). The stand-in renderer never produces an image.
 */
package io.github.peerless2012.ass;

import android.graphics.Bitmap;

/** One image of a rendered frame. */
public final class AssTex {
    public Bitmap getBitmap() {
        return null;
    }

    /** Left edge of the image in the frame, in pixels. */
    public int getX() {
        return 0;
    }

    /** Top edge of the image in the frame, in pixels. */
    public int getY() {
        return 0;
    }
}
