/*
 * Applies a subtitle track list to the view if its subtitle generation still matches. A null list
 * becomes the empty cue index, and then the button and the visible text are refreshed.
 */
package com.jalsabex.filepreview.videoviewer;

import java.util.List;

import unnamed.SubtitleCueIndex;

public final class TrackListUpdateTask implements Runnable {
	public final FfmpegAviFallbackView view;
	public final int generation;
	public final List tracks;

	public TrackListUpdateTask(FfmpegAviFallbackView view, int generation, List tracks) {
		this.view = view;
		this.generation = generation;
		this.tracks = tracks;
	}

	@Override public void run() {
		if (view.closed || generation != view.subtitleGeneration) return;
		view.cueIndex = tracks == null ? SubtitleCueIndex.EMPTY : new SubtitleCueIndex(tracks);
		view.updateSubtitleButton();
		FfmpegAviNativePlayer player = view.player;
		// With no player, the remembered position picks the cue, so the text matches where
		// playback stopped.
		view.updateSubtitleText(player == null ? view.rememberedPositionMs : player.getPositionMs());
	}
}
