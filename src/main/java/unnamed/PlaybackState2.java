/*
 * Saved playback state of a path, a clamped position and optional subtitle and audio selections,
 * converted to and from flat JSON keys. from rebuilds it and returns null when the JSON or path is
 * missing, while toJson writes it back. putSubtitleTrack and putAudioTrack write track details
 * only for valid tracks and leave out empty or default-valued fields, which from reads back as the
 * same defaults. Both construction paths pass through the constructor, which drops any selection
 * that fails validation.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlaybackState2 {
    public final String path;
    public final long positionMs;
    public final TaskCallback subtitleSelection;
    public final AudioSelection audioSelection;

    public PlaybackState2(String path, long positionMs, TaskCallback taskCallback, AudioSelection audioSelection) {
        this.path = path;
        // Negative positions become 0; for example -500 is stored as 0.
        this.positionMs = Math.max(0L, positionMs);
        // A null or invalid subtitle selection is stored as null.
        this.subtitleSelection = taskCallback != null && taskCallback.isValid() ? taskCallback : null;
        // Audio selection is kept only when primary is auto, or track with a valid TrackInfo2 as
        // secondary; a track selection with a null or invalid track becomes null.
        this.audioSelection = audioSelection != null && ("auto".equals(audioSelection.primary) || "track".equals(audioSelection.primary) && audioSelection.secondary instanceof TrackInfo2 && ((TrackInfo2) audioSelection.secondary).isValid()) ? audioSelection : null;
    }

    public static PlaybackState2 from(JSONObject json) {
        TrackInfo2 subtitleTrack;
        TrackInfo2 audioTrack = null;
        if (json == null) {
            return null;
        }
        // optString with a null fallback returns null for a missing key; a null or empty path
        // rejects the whole state.
        String path = json.optString("path", null);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String selectionType = json.optString("selectionType", null);
        String selectionLanguage = json.optString("selectionLanguage", null);
        String selectionExternalPath = json.optString("selectionExternalPath", null);
        // A subtitle track is rebuilt only when an id or ordinal key exists; channels are fixed at
        // -1 and the language comes from selectionLanguage, since putSubtitleTrack writes no
        // subtitle language key.
        if (json.has("subtitleTrackId") || json.has("subtitleTrackOrdinal")) {
            String subtitleId = json.optString("subtitleTrackId", null);
            String subtitleLabel = json.optString("subtitleTrackLabel", null);
            String subtitleMime = json.optString("subtitleTrackMime", null);
            String subtitleCodecs = json.optString("subtitleTrackCodecs", null);
            int subtitleRoleFlags = json.optInt("subtitleTrackRoleFlags", 0);
            // Missing role flags read as 0 and missing ordinal as -1, the values putSubtitleTrack
            // omits, so an omitted field reads back as its default.
            int subtitleOrdinal = json.optInt("subtitleTrackOrdinal", -1);
            subtitleTrack = null;
            TrackInfo2 subtitleCandidate = new TrackInfo2(-1, subtitleRoleFlags, subtitleOrdinal, subtitleId, selectionLanguage, subtitleLabel, subtitleMime, subtitleCodecs);
            // An invalid candidate is discarded, leaving subtitleTrack null.
            if (subtitleCandidate.isValid()) {
                subtitleTrack = subtitleCandidate;
            }
        } else {
            subtitleTrack = null;
        }
        // Maps selectionType to a TaskCallback: auto and off carry nothing, language carries the
        // normalized language and any rebuilt track, external is built from the path and language,
        // and any other or missing type yields null.
        TaskCallback subtitleSelection = "auto".equals(selectionType) ? new TaskCallback("auto", null, null, null) : "off".equals(selectionType) ? new TaskCallback("off", null, null, null) : "language".equals(selectionType) ? new TaskCallback("language", PlaybackController2.normalizeLanguage(selectionLanguage), null, subtitleTrack) : "external".equals(selectionType) ? TaskCallback.createExternal(selectionExternalPath, selectionLanguage) : null;
        AudioSelection audioSelection = null;
        String audioSelectionType = json.optString("audioSelectionType", null);
        if ("auto".equals(audioSelectionType)) {
            audioSelection = new AudioSelection("auto", null, 15, false);
        } else if ("track".equals(audioSelectionType)) {
            if (json.has("audioTrackId") || json.has("audioTrackOrdinal")) {
                String audioId = json.optString("audioTrackId", null);
                String audioLanguage = json.optString("audioTrackLanguage", null);
                String audioLabel = json.optString("audioTrackLabel", null);
                String audioMime = json.optString("audioTrackMime", null);
                String audioCodecs = json.optString("audioTrackCodecs", null);
                // A track written with 0 channels has no channels key and reads back as -1, since
                // putAudioTrack writes only positive counts.
                int audioChannels = json.optInt("audioTrackChannels", -1);
                int audioRoleFlags = json.optInt("audioTrackRoleFlags", 0);
                int audioOrdinal = json.optInt("audioTrackOrdinal", -1);
                TrackInfo2 audioCandidate = new TrackInfo2(audioChannels, audioRoleFlags, audioOrdinal, audioId, audioLanguage, audioLabel, audioMime, audioCodecs);
                if (audioCandidate.isValid()) {
                    audioTrack = audioCandidate;
                }
            }
            // Built even when audioTrack stayed null; the constructor then turns this selection
            // into null.
            audioSelection = new AudioSelection("track", audioTrack, 15, false);
        }
        // A missing position reads as 0, and a negative one is clamped by the constructor.
        long positionMs = json.optLong("positionMs", 0L);
        return new PlaybackState2(path, positionMs, subtitleSelection, audioSelection);
    }

    public static void putAudioTrack(JSONObject json, TrackInfo2 trackInfo2) throws JSONException {
        // A null or invalid track writes nothing, so from finds neither id nor ordinal and builds
        // no track.
        if (trackInfo2 == null || !trackInfo2.isValid()) {
            return;
        }
        putStringIfNotEmpty(json, "audioTrackId", trackInfo2.id);
        putStringIfNotEmpty(json, "audioTrackLanguage", trackInfo2.language);
        putStringIfNotEmpty(json, "audioTrackLabel", trackInfo2.label);
        putStringIfNotEmpty(json, "audioTrackMime", trackInfo2.mime);
        putStringIfNotEmpty(json, "audioTrackCodecs", trackInfo2.codecs);
        int channels = trackInfo2.channels;
        // Only positive channel counts, non-zero role flags and non-negative ordinals are written,
        // keeping defaults out of the JSON.
        if (channels > 0) {
            json.put("audioTrackChannels", channels);
        }
        int roleFlags = trackInfo2.roleFlags;
        if (roleFlags != 0) {
            json.put("audioTrackRoleFlags", roleFlags);
        }
        int ordinal = trackInfo2.ordinal;
        if (ordinal >= 0) {
            json.put("audioTrackOrdinal", ordinal);
        }
    }

    /**
     * Skips both null and empty strings, so absent fields stay absent rather than being written as
     * empty values.
     */
    public static void putStringIfNotEmpty(JSONObject json, String key, String value) throws JSONException {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        json.put(key, value);
    }

    public static void putSubtitleTrack(JSONObject json, TrackInfo2 trackInfo2) throws JSONException {
        if (trackInfo2 == null || !trackInfo2.isValid()) {
            return;
        }
        // Unlike the audio writer, no language key is written; from takes the subtitle language
        // from selectionLanguage.
        putStringIfNotEmpty(json, "subtitleTrackId", trackInfo2.id);
        putStringIfNotEmpty(json, "subtitleTrackLabel", trackInfo2.label);
        putStringIfNotEmpty(json, "subtitleTrackMime", trackInfo2.mime);
        putStringIfNotEmpty(json, "subtitleTrackCodecs", trackInfo2.codecs);
        int roleFlags = trackInfo2.roleFlags;
        if (roleFlags != 0) {
            json.put("subtitleTrackRoleFlags", roleFlags);
        }
        int ordinal = trackInfo2.ordinal;
        if (ordinal >= 0) {
            json.put("subtitleTrackOrdinal", ordinal);
        }
    }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null path is left out rather
            // than written.
            json.put("path", this.path);
            json.put("positionMs", this.positionMs);
            TaskCallback taskCallback = this.subtitleSelection;
            if (taskCallback != null) {
                // The casts require extra and value to hold strings and holder a TrackInfo2 or
                // null; here they are written as the external path, the language and the subtitle
                // track.
                String externalPath = (String) taskCallback.extra;
                String language = (String) taskCallback.value;
                json.put("selectionType", (String) taskCallback.mode);
                if (!TextUtils.isEmpty(language)) {
                    json.put("selectionLanguage", language);
                }
                if (!TextUtils.isEmpty(externalPath)) {
                    json.put("selectionExternalPath", externalPath);
                }
                putSubtitleTrack(json, (TrackInfo2) taskCallback.holder);
            }
            AudioSelection audioSelection = this.audioSelection;
            if (audioSelection != null) {
                // The constructor keeps only auto or track as primary, so this key is always one
                // of those two values.
                json.put("audioSelectionType", (String) audioSelection.primary);
                putAudioTrack(json, (TrackInfo2) audioSelection.secondary);
            }
        } catch (JSONException e) {
            // Keep whatever was written before the failure.
        }
        return json;
    }
}
