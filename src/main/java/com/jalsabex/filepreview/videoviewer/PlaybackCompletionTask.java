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
		if (view.restarting || generation != view.playbackGeneration || view.completionHandled) return;
		// This is set first, so a duplicate completion for the same generation returns early.
		view.completionHandled = true;
		view.playing = false;
		view.reachedEnd = true;
		view.resumePositionMs = view.durationMs > 0L ? view.durationMs : 0L;
		// Bumping the generation makes every still-queued task from this player stale.
		view.playbackGeneration++;
		FfmpegAviNativePlayer oldPlayer = view.player;
		view.player = null;
		view.removeCallbacks(view.progressUpdater);
		view.setKeepScreenOn(false);
		view.onPlayerDetached();
		view.clearSurface();
		if (oldPlayer != null) oldPlayer.release();
		view.showReplayState();
		view.statusText.setText(R.string.fileone_video_ffmpeg_avi_completed);
		view.updatePlayPauseState();
		PlayerEventListener3 listener = view.listener;
		if (listener != null) listener.resetPlayback();
	}
}
