/*
 * Wraps one native player behind an opaque handle, and construction fails unless the library
 * loaded and a handle was created. Each method copies the handle into a local and does nothing, or
 * returns 0, once it is 0. Positions going in and out are clamped to at least 0. release zeroes
 * the handle before freeing it, so later calls are no-ops.
 */
package com.jalsabex.filepreview.videoviewer;

import android.view.Surface;

import unnamed.TypedDispatcher;

public final class FfmpegAviNativePlayer {
	public long nativeHandle;

	public FfmpegAviNativePlayer(FfmpegAviFallbackView owner) {
		if (!FfmpegAviLibrary.loaded) {
			// Always throws.
			TypedDispatcher.throwIllegalState(
				"FFmpeg AVI native library is unavailable: " + FfmpegAviLibrary.loadError);
		}
		nativeHandle = nativeCreate(owner);
		if (nativeHandle == 0L)
			TypedDispatcher.throwIllegalState("Failed to create FFmpeg AVI player");
	}

	public void start(String path, Surface surface, long positionMs) {
		long handle = nativeHandle;
		if (handle == 0L) return;
		// A negative start position such as -500 is sent to native code as 0.
		nativeStart(handle, path, surface, Math.max(0L, positionMs));
	}

	public void setPaused(boolean paused) {
		long handle = nativeHandle;
		if (handle == 0L) return;
		nativeSetPaused(handle, paused);
	}

	public void seekTo(long positionMs) {
		long handle = nativeHandle;
		if (handle == 0L) return;
		nativeSeekTo(handle, Math.max(0L, positionMs));
	}

	public long getPositionMs() {
		long handle = nativeHandle;
		if (handle == 0L) return 0L;
		// A negative native position, for example -1, is reported as 0.
		return Math.max(0L, nativeGetPositionMs(handle));
	}

	public long getDurationMs() {
		long handle = nativeHandle;
		if (handle == 0L) return 0L;
		return Math.max(0L, nativeGetDurationMs(handle));
	}

	public void release() {
		long handle = nativeHandle;
		// The field is cleared before the native release, so a second release sees 0 and frees
		// nothing twice.
		nativeHandle = 0L;
		if (handle != 0L) nativeRelease(handle);
	}

	private static native long nativeCreate(Object owner);
	private static native void nativeStart(long handle, String path, Surface surface, long startMs);
	private static native void nativeSetPaused(long handle, boolean paused);
	private static native void nativeSeekTo(long handle, long positionMs);
	private static native long nativeGetPositionMs(long handle);
	private static native long nativeGetDurationMs(long handle);
	private static native void nativeRelease(long handle);
}
