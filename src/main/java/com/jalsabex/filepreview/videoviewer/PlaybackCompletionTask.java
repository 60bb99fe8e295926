/*
 * Runs when playback reaches its end, but only for the session generation it was created with. It
 * marks the view ended, detaches and releases the player, stops audio, shows the completed label
 * with controls, and resets the listener.
 */
package com.jalsabex.filepreview.videoviewer;

import com.jalsabex.app.R;

import unnamed.PlayerEventListener3;

public final class PlaybackCompletionTask implements Runnable {
	public final FfmpegAviFallbackView view;
	public final int generation;

	public PlaybackCompletionTask(FfmpegAviFallbackView view, int generation) {
		this.view = view;
		this.generation = generation;
	}

	@Override public void run() {
		// Ignore completions from a player that has since been replaced.
		if (view.closed || generation != view.sessionId || view.playbackEnded) return;
		view.playbackEnded = true;
		view.running = false;
		view.playbackEnded = true;
		// If the duration is unknown (0 or less), the remembered position falls back to 0.
		view.rememberedPositionMs = view.durationMs > 0L ? view.durationMs : 0L;
		// Bumping the session makes any other queued task of this generation return early.
		view.sessionId++;
		FfmpegAviNativePlayer oldPlayer = view.player;
		// The player is detached before it is released, so other code reads null and not a freed
		// player.
		view.player = null;
		view.removeCallbacks(view.autoHideTask);
		view.setKeepScreenOn(false);
		view.stopAudio();
		view.abandonAudioFocus();
		if (oldPlayer != null) oldPlayer.release();
		view.showControls();
		view.startingLabel.setText(R.string.fileone_video_ffmpeg_avi_completed);
		view.applyPaused(true);
		PlayerEventListener3 listener = view.listener;
		if (listener != null) listener.resetPlayback();
	}
}
