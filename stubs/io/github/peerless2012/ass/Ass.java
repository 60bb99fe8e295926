/*
 * Stand-in for the libass binding io.github.peerless2012.ass (not served by the registry; its native
 * library can't be had). It renders nothing: tracks keep no events and frames are never produced.
 */
package io.github.peerless2012.ass;

/** The libass library handle: registers fonts and creates tracks and renderers. */
public final class Ass {
    public void addFont(String name, byte[] data) {
    }

    public AssTrack createTrack() {
        return new AssTrack();
    }

    public AssRender createRender() {
        return new AssRender();
    }
}
