/*
 * Stand-in for the libass binding io.github.peerless2012.ass (not served by the registry; its native
 * library can't be had). The stand-in renderer never produces a frame.
 */
package io.github.peerless2012.ass;

/** One rendered frame: its images and whether it changed since the previous frame. */
public final class AssFrame {
    public int getChanged() {
        return 0;
    }

    public AssTex[] getImages() {
        return null;
    }
}
