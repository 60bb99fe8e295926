package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;

/**
 * One row of the video view's subtitle list: applies the row (auto, off or one text track) to the
 * player, hands the choice to the view's SubtitleSelectionListener and closes the list.
 */
public final class TrackOptionClickListener implements View.OnClickListener {
    public final VideoControlsView view;
    public final TrackOption track;

    public TrackOptionClickListener(VideoControlsView view, TrackOption track) {
        this.view = view;
        this.track = track;
    }

    @Override
    public void onClick(View row) {
        Player player = view.getPlayer();
        if (player != null && track != null) {
            TrackSelectionParameters.Builder builder = player.getTrackSelectionParameters().buildUpon();
            builder.clearOverridesOfType(3);
            TaskCallback selection;
            if (track.auto) {
                builder.setTrackTypeDisabled(3, false);
                selection = new TaskCallback("auto", null, null, null);
            } else if (track.disabled || track.group == null) {
                builder.setTrackTypeDisabled(3, true);
                selection = new TaskCallback("off", null, null, null);
            } else {
                builder.setTrackTypeDisabled(3, false);
                builder.setOverrideForType(new TrackSelectionOverride(track.group, track.trackIndex));
                selection = selectionFor(track.format, track.index);
            }
            player.setTrackSelectionParameters(builder.build());
            view.setRememberedSubtitleSelectionActive(!track.auto && !track.disabled);
            SubtitleSelectionListener listener = view.subtitleSelectionListener;
            if (listener != null) {
                listener.onSubtitleSelectionChanged(selection);
            }
        }
        view.dismissDialog();
        view.showControlsTemporarily();
    }

    /**
     * An external subtitle carries "fileone_ext_subtitle:" and its key in the format id (media3
     * may put a source prefix before it); any other track is remembered by language and format.
     */
    public static TaskCallback selectionFor(Format format, int ordinal) {
        String id = format == null ? null : format.id;
        int marker = id == null ? -1 : id.indexOf("fileone_ext_subtitle:");
        if (marker >= 0) {
            return TaskCallback.createExternal(id.substring(marker + "fileone_ext_subtitle:".length()),
                    format.language);
        }
        String language = format == null ? null : format.language;
        TrackInfo2 spec = format == null ? null : new TrackInfo2(format.channelCount, format.roleFlags, ordinal,
                format.id, format.language, format.label, format.sampleMimeType, format.codecs);
        return new TaskCallback("language", TextUtils.isEmpty(language) ? null : language, null, spec);
    }
}
