/*
 * Stand-in for the libass binding io.github.peerless2012.ass (not served by the registry; its native
 * library can't be had). It renders nothing: renderFrame always answers null (no frame).
 */
package io.github.peerless2012.ass;

import unnamed.TextureFormat;

/** Renders the frames of one track at a given frame size. */
public final class AssRender {
    public void setTrack(AssTrack track) {
    }

    public void setFrameSize(int width, int height) {
    }

    public AssFrame renderFrame(long timeMs, TextureFormat format) {
        return null;
    }
}
