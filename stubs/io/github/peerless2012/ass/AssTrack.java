/*
 * Stand-in for the libass binding io.github.peerless2012.ass (not served by the registry; its native
 * library can't be had). It renders nothing: the data handed in is dropped.
 */
package io.github.peerless2012.ass;

/** A subtitle track: header and events are read into it. */
public final class AssTrack {
    public void readBuffer(byte[] data) {
    }

    public void readChunk(long startMs, long durationMs, byte[] data, int offset, int length) {
    }
}
