package com.jalsabex.filepreview.videoviewer;

import android.view.View;

import androidx.media3.common.Format;

import unnamed.AudioCodecInfo;
import unnamed.AudioSelection;
import unnamed.PlayerEventListener3;
import unnamed.TrackInfo2;

public final class TrackSelectionListener implements View.OnClickListener {
	public final FfmpegAviFallbackView view;
	public final AudioCodecInfo selection;

	public TrackSelectionListener(FfmpegAviFallbackView view, AudioCodecInfo selection) {
		this.view = view;
		this.selection = selection;
	}

	@Override public void onClick(View pressedView) {
		// A null selection means auto and falls back to defaultAudioTrack. A negative index, or
		// the already active track, triggers no restart.
		int trackIndex = selection == null ? view.defaultAudioTrack : selection.streamIndex;
		boolean changed = trackIndex >= 0 && trackIndex != view.activeAudioTrack;
		if (selection == null) {
			view.audioSelection = new AudioSelection("auto", null, 15, false);
		} else {
			Format format = selection.toFormat();
			TrackInfo2 info = new TrackInfo2(format.channelCount, format.roleFlags, selection.ordinal,
				format.id, format.language, format.label, format.sampleMimeType, format.codecs);
			view.audioSelection = new AudioSelection("track", info, 15, false);
		}
		view.autoAudioTrack = selection == null;
		view.activeAudioTrack = trackIndex;
		view.scheduleAutoHide();
		PlayerEventListener3 listener = view.listener;
		if (listener != null) {
			if (selection == null) listener.setAutoMode();
			else listener.reportTrack(selection);
		}
		if (changed) {
			// Recreate the native player so it decodes the newly chosen stream.
			FfmpegAviNativePlayer player = view.player;
			if (!view.closed && player != null && view.running) {
				try {
					// If the position read throws, the previous rememberedPositionMs is kept.
					view.rememberedPositionMs = Math.max(0L, player.getPositionMs());
				} catch (RuntimeException ignored) {}
				view.removeCallbacks(view.autoHideTask);
				// closed stays true across the release, so tasks that check it return early in
				// that window. Each generation bump invalidates queued completion tasks.
				view.closed = true;
				view.sessionId++;
				view.player = null;
				view.running = false;
				view.stopAudio();
				player.release();
				view.sessionId++;
				view.closed = false;
				// This is cleared so the new player's completion is handled.
				view.playbackEnded = false;
				view.startPlayback();
			}
		}
		view.dismissPopup();
	}
}
