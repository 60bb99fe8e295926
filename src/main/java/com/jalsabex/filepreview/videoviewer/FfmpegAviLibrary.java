/*
 * Loads the native AVI decoder library once, at class initialization, and records whether that
 * worked and why not. getVersion answers null whenever the library or its call fails.
 */
package com.jalsabex.filepreview.videoviewer;

public abstract class FfmpegAviLibrary {
	public static final boolean loaded;
	public static final String loadError;

	static {
		boolean ok = false;
		String error = null;
		try {
			System.loadLibrary("fileone_avi_ffmpeg");
			ok = true;
		} catch (UnsatisfiedLinkError ex) {
			error = ex.getMessage();
		} catch (SecurityException ex) {
			error = ex.getMessage();
		}
		// These are set after the try, so each final field is assigned once whatever the outcome.
		loaded = ok;
		loadError = error;
	}

	public static String getVersion() {
		if (!loaded) return null;
		try {
			return nativeGetVersion();
		} catch (RuntimeException ignored) {
			return null;
		} catch (UnsatisfiedLinkError ignored) {
			return null;
		}
	}

	private static native String nativeGetVersion();
}
