/*
 * Plays one media source either through a Media3 ExoPlayer or, when the FFmpeg AVI library is
 * loaded and the media is AVI (or TS with FFmpeg preferred), through an FFmpeg fallback view
 * stacked on the controls view. createView reads the saved playback record and the remembered
 * subtitle choice, builds the view, then either opens the fallback view or obtains a player,
 * attaches listeners and loads a MediaItem carrying external subtitles. resume and pause prepare,
 * play and save state; resume first shows a resume prompt with a five-second countdown when a
 * saved position of at least one second exists. When a preload session is set, the player is
 * borrowed from it, and loadMediaItem, preparePlayer and releasePlayer keep that session's owner
 * and active-item fields in step. Retry, alternate-source, TS AC-3 recovery and FFmpeg switch
 * paths reset the prepared and selection-applied flags before reloading, so later track callbacks
 * apply remembered choices again.
 */
package unnamed;

import androidx.media3.exoplayer.SeekParameters;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.Format;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.avi.AviExtractor;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.extractor.ts.TsExtractor;

import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;
import com.jalsabex.filepreview.videoviewer.FfmpegAviLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Playback for one media source, on ExoPlayer or, for AVI and some TS media, on the FFmpeg
 * fallback view. It handles the resume prompt, remembered subtitle and audio choices, external
 * subtitles and sharing a player through LoadSettings.
 */
public final class PlaybackController2 extends BaseMediaSession {
    /**
     * Added to the player in createView. releasePlayer and onPlayerReclaimed detach it, and
     * without a preload session releasePlayer passes it to releasePlayerComponents.
     */
    public PlayerEventListener playerListener;
    /**
     * Either built in obtainPlayer with its own render limits or taken from the preload session.
     * releasePlayer releases it only when no session is set, because a session keeps its handler.
     */
    public AssSubtitleHandler assSubtitleHandler;
    /**
     * Created only on the no-session path of obtainPlayer. It is added to the player as a listener
     * there and released together with the player in releasePlayer.
     */
    public SubtitleStore subtitleStore;
    /**
     * First candidate that resolveMediaKey turns into a local path. recoverFromAc3Error also
     * checks it for a TS extension.
     */
    public String mediaSelectionKey;
    /**
     * Takes priority over mediaPath and mediaSource as the key of the saved playback record in
     * savePlaybackRecord, createView and savePosition.
     */
    public String playbackRecordKey;
    /**
     * Remembered subtitle choice. Its mode is read as "auto", "off", "language" or an external
     * form. It is loaded from the playback record first, then from the media selections
     * preference.
     */
    public TaskCallback subtitleSelection;
    /**
     * Remembered audio choice. When its primary value is "track", createView leaves audio
     * overrides untouched instead of resetting them.
     */
    public AudioSelection audioSelection;
    /**
     * Set once a remembered external subtitle has been applied as an override, so
     * applyRememberedSubtitleTrack does nothing until a reload clears it again.
     */
    public boolean subtitleSelectionApplied;
    /**
     * True after a language subtitle choice that carries a track holder. The reload paths clear it
     * so the choice is matched again against the new tracks.
     */
    public boolean languageTrackSelected;
    /**
     * Set when audio has been reset to defaults or a user choice was stored. The reload paths
     * clear it so the choice is applied again.
     */
    public boolean audioSelectionApplied;
    /**
     * True between a resume and the next pause or release. resumeOrStartPlayback reads the old
     * value so only the first resume, or a forced one, starts playback.
     */
    public boolean resumed;
    /**
     * Whether prepare has run for the loaded item. Reload paths set it false before stopping, so a
     * failed reload leaves it false and the next resume prepares again.
     */
    public boolean prepared;
    /**
     * Guards the one-time seek to the saved position before the first prepare. Paths that load
     * media at an explicit position set it true so that seek is skipped.
     */
    public boolean startPositionApplied;
    /**
     * Cleared by openFfmpegView and releasePlayer. updateReachedEnd also clears it once the
     * position is more than 500 ms before the end.
     */
    public boolean reachedEnd;
    /**
     * Source of one alternate location for the media, asked by tryAlternateSource when playback
     * fails.
     */
    public AlternateSourceProvider alternateSourceProvider;
    /**
     * Limits tryAlternateSource to a single attempt. retryPlayback clears it before retrying, and
     * releasePlayer clears it too.
     */
    public boolean alternateSourceTried;
    /**
     * Limits AC-3 recovery to one attempt for this controller. No shown code clears it.
     */
    public boolean tsAudioRecoveryAttempted;
    /**
     * URI reloaded by AC-3 recovery. matchesRequestedUri compares against it, and switchSource
     * updates it only when it is already set.
     */
    public String tsRecoveryUri;
    /**
     * When true, useFfmpegAvi also sends TS media to the FFmpeg view, not only AVI.
     */
    public boolean ffmpegPreferred;
    /**
     * Position read from the playback record in createView. It is used when the prompt is answered
     * or skipped, and as the fallback when no player position can be read.
     */
    public long savedPositionMs;
    /**
     * Set in createView when the saved position is at least 1000 ms. While true, resume shows the
     * prompt, and saveProgress and savePosition write nothing, so the stored position survives
     * until the user answers.
     */
    public boolean resumePromptPending;
    /**
     * True when playback should start at savedPositionMs. skipResumePrompt sets it only for saved
     * positions of at least 1000 ms.
     */
    public boolean startFromSavedPosition;
    /** Cleared by the FFmpeg view's listener (VariantDispatcher.resetFlag). */
    public boolean awaitingCallback;
    /**
     * Stops a second resume from opening another prompt while one is on screen.
     */
    public boolean resumeDialogShowing;
    /**
     * Dialog kept so dismissResumeDialog can close it.
     */
    public Dialog resumeDialog;
    /**
     * Pending countdown task on mainHandler. cancelCountdown removes it.
     */
    public ResumeCountdownTask resumeCountdown;
    /**
     * Continue button whose label shows the remaining seconds.
     */
    public Button continueButton;
    /**
     * Original button text, so the countdown can add "(Ns)" to it.
     */
    public CharSequence continueButtonText;
    /**
     * Seconds left on the countdown, starting at 5.
     */
    public int countdownSeconds;
    /**
     * elapsedRealtime at which the countdown runs out.
     */
    public long countdownEndMs;
    /**
     * Shared player session. When set, the player comes from it and media is loaded through its
     * preload manager instead of directly.
     */
    public LoadSettings preloadSession;
    /**
     * Media id for built items and the key registered with the preload session. Loading through
     * the session needs it to be non-empty.
     */
    public String preloadKey;
    /**
     * Seek parameters held back for the player. releasePlaybackState and flushWatchProgress hand
     * them back once, nulling the field first.
     */
    public SeekParameters analyticsListener;
    /**
     * Toast cancelled by releasePlaybackState.
     */
    public Toast toast;
    public ExoPlayer player;
    public VideoControlsView playerView;
    /**
     * Whether playback should start on resume. pause records the real playing state here, and
     * releasePlayer sets it false.
     */
    public boolean shouldAutoPlay = true;
    /**
     * Main-looper handler that runs the resume countdown.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Index of this item in the preload session. A negative value means none was assigned, and
     * loadMediaItem then only reports an error.
     */
    public int preloadIndex = -1;
    /**
     * Tracks the watched segment. Long.MIN_VALUE in its timestamps marks that no segment is open.
     */
    public final ProgressTracker progressTracker;
    /**
     * Raw source, an http(s) URL or a file path. It can change through switchSource.
     */
    public String mediaSource;
    /**
     * External subtitles added so far. Entries are deduplicated by URI or by subtitleKey, and
     * buildMediaItem turns them into subtitle configurations.
     */
    public final ArrayList externalSubtitles;

    /**
     * Starts the tracker with all three timestamps at Long.MIN_VALUE, the same "no open segment"
     * marker that releasePlaybackState and flushWatchProgress restore.
     */
    public PlaybackController2(Context context, String mediaSource) {
        super(context, mediaSource);
        ProgressTracker tracker = new ProgressTracker();
        tracker.segmentStartMs = Long.MIN_VALUE;
        tracker.segmentEndMs = Long.MIN_VALUE;
        tracker.lastPositionMs = Long.MIN_VALUE;
        progressTracker = tracker;
        this.mediaSource = mediaSource;
        externalSubtitles = new ArrayList<>();
    }

    public static Uri toPlayableUri(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Uri parse = Uri.parse(str);
        String scheme = parse == null ? null : parse.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return parse;
        }
        File file = new File(str);
        if (file.exists() && !file.isDirectory()) {
            return Uri.fromFile(file);
        }
        return null;
    }

    /**
     * The file is first passed through findCaseInsensitiveMatch. The entry's URI, display name and
     * absolute path all come from the returned file, and it is added only if that file is a
     * regular file. str is the MIME type and str2 the language, which may be null.
     */
    public static void addSubtitleFile(ArrayList arrayList, File file, String str, String str2) {
        File file2 = AppHelpers.findCaseInsensitiveMatch(file);
        if (file2.isFile()) {
            arrayList.add(new ExternalSubtitle(Uri.fromFile(file2).toString(), str, str2, file2.getName(), file2.getAbsolutePath()));
        }
    }

    /**
     * Skips empty input, and skips the tag when either its raw or its normalized form is one of
     * isChineseLanguage's codes. This keeps codes such as "chs" out of the set, and
     * addChineseVariants adds the zh tags in their place. Other tags go in normalized when
     * normalization gives a non-empty result. Example: "chs" adds nothing, while "zh" and "en" are
     * added.
     */
    public static void addLanguageTag(String str, LinkedHashSet linkedHashSet) {
        if (!TextUtils.isEmpty(str)) {
            String normalized = Constants.normalizeLanguageTag(str);
            if (!isChineseLanguage(str) && !isChineseLanguage(normalized)) {
                linkedHashSet.add(!TextUtils.isEmpty(normalized) ? normalized : str);
            }
        }
    }

    /**
     * Probes five names made from the base name, a dot, the language and each subtitle extension,
     * in the order srt, ass, ssa, vtt, ttml. Each file found is tagged with that language.
     * Example: base "movie" with "en" looks for movie.en.srt first and movie.en.ttml last.
     */
    public static void addLanguageSubtitles(ArrayList arrayList, File file, String str, String str2) {
        addSubtitleFile(arrayList, new File(file, StringUtils.join(str, ".", str2, ".srt")), "application/x-subrip", str2);
        addSubtitleFile(arrayList, new File(file, StringUtils.join(str, ".", str2, ".ass")), "text/x-ssa", str2);
        addSubtitleFile(arrayList, new File(file, StringUtils.join(str, ".", str2, ".ssa")), "text/x-ssa", str2);
        addSubtitleFile(arrayList, new File(file, StringUtils.join(str, ".", str2, ".vtt")), "text/vtt", str2);
        addSubtitleFile(arrayList, new File(file, StringUtils.join(str, ".", str2, ".ttml")), "application/ttml+xml", str2);
    }

    /**
     * Adds the tag itself, then expands Chinese tags. Traditional forms (cht, or tags containing
     * hant or ending -tw, -hk or -mo) add zh-Hant, zh-TW, zh-HK, zh-MO and zh. Simplified forms
     * (chs, or hans, -cn, -sg) add zh-Hans, zh-CN, zh-SG and zh. Any other Chinese tag adds only
     * zh. The traditional test runs first, so a tag that matches both is treated as traditional.
     * The set keeps insertion order and drops duplicates.
     */
    public static void addChineseVariants(String str, LinkedHashSet linkedHashSet) {
        addLanguageTag(str, linkedHashSet);
        if (!TextUtils.isEmpty(str)) {
            String normalized = Constants.normalizeLanguageTag(str);
            if ("zh".equals(normalized) || (normalized != null && normalized.startsWith("zh-")) || isChineseLanguage(str)) {
                // The suffix tests run on the lowercased normalized tag when normalization gives
                // one, and otherwise on the lowercased raw tag.
                String lowerCase = TextUtils.isEmpty(str) ? null : TextUtils.isEmpty(normalized) ? str.toLowerCase(Locale.US) : normalized.toLowerCase(Locale.US);
                if ("cht".equalsIgnoreCase(str) || (lowerCase != null && (lowerCase.contains("hant") || lowerCase.endsWith("-tw") || lowerCase.endsWith("-hk") || lowerCase.endsWith("-mo")))) {
                    addLanguageTag("zh-Hant", linkedHashSet);
                    addLanguageTag("zh-TW", linkedHashSet);
                    addLanguageTag("zh-HK", linkedHashSet);
                    addLanguageTag("zh-MO", linkedHashSet);
                    addLanguageTag("zh", linkedHashSet);
                    return;
                }
                String lowerCase2 = TextUtils.isEmpty(str) ? null : TextUtils.isEmpty(normalized) ? str.toLowerCase(Locale.US) : normalized.toLowerCase(Locale.US);
                if ("chs".equalsIgnoreCase(str) || (lowerCase2 != null && (lowerCase2.contains("hans") || lowerCase2.endsWith("-cn") || lowerCase2.endsWith("-sg")))) {
                    addLanguageTag("zh-Hans", linkedHashSet);
                    addLanguageTag("zh-CN", linkedHashSet);
                    addLanguageTag("zh-SG", linkedHashSet);
                    addLanguageTag("zh", linkedHashSet);
                    return;
                }
                addLanguageTag("zh", linkedHashSet);
            }
        }
    }

    /**
     * A null selection or "auto" falls back to the default languages. "off" clears text overrides
     * and disables the text type. Any other mode, external included, reads value as a language and
     * makes it the top preference, and an empty value falls back to the defaults. A null player
     * does nothing.
     */
    public static void applySubtitleSelection(Context context, ExoPlayer target, TaskCallback selection) {
        if (target == null) {
            return;
        }
        if (selection != null) {
            String type = (String) selection.mode;
            if (!"auto".equals(type)) {
                TrackSelectionParameters parameters = target.getTrackSelectionParameters();
                TrackSelectionParameters.Builder builder = parameters.buildUpon();
                // Type 3 is the Media3 text track type. Clearing its overrides drops any exact
                // subtitle track chosen before.
                builder.clearOverridesOfType(3);
                if ("off".equals(type)) {
                    builder.setTrackTypeDisabled(3, true);
                    target.setTrackSelectionParameters(builder.build());
                    return;
                }
                String language = (String) selection.value;
                if (!TextUtils.isEmpty(language)) {
                    builder.setTrackTypeDisabled(3, false);
                    builder.setPreferredTextLanguages(buildPreferredLanguages(language, Locale.getDefault(), Constants.systemLanguageTags()));
                    target.setTrackSelectionParameters(builder.build());
                    return;
                }
                applyDefaultLanguage(context, target);
                return;
            }
        }
        applyDefaultLanguage(context, target);
    }

    /**
     * Preferences run from the stored user language, to the device locale, to the system tags.
     * Only the preferred-language list changes, so existing overrides and the disabled flag stay
     * as they were. An empty list leaves the parameters untouched.
     */
    public static void applyDefaultLanguage(Context context, ExoPlayer player) {
        SharedPreferences preferences = ActivityUtils.getPreferences(context);
        String[] languages = buildPreferredLanguages(preferences != null ? preferences.getString("user_language", null) : null, Locale.getDefault(), Constants.systemLanguageTags());
        if (languages.length == 0) {
            return;
        }
        ExoPlayer target = (ExoPlayer) player;
        TrackSelectionParameters parameters = target.getTrackSelectionParameters();
        TrackSelectionParameters.Builder builder = parameters.buildUpon();
        builder.setPreferredTextLanguages(languages);
        target.setTrackSelectionParameters(builder.build());
    }

    /**
     * Prefixes the subtitle key with a fixed 21-character marker. applyRememberedSubtitleTrack
     * strips exactly those 21 characters to get the key back from a track id.
     */
    public static String externalSubtitleId(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return StringUtils.concat("fileone_ext_subtitle:", str);
    }

    /**
     * Priority order is the explicit language, then the locale's tag, then each system tag, with
     * every one expanded by addChineseVariants. Example: "chs" with locale en-US gives zh-Hans,
     * zh-CN, zh-SG and zh (each in normalized form), then the locale tag, because "chs" itself is
     * dropped. Null str or locale add nothing.
     */
    public static String[] buildPreferredLanguages(String str, Locale locale, String[] strArr) {
        String languageTag = locale == null ? null : locale.toLanguageTag();
        LinkedHashSet linkedHashSet = new LinkedHashSet<>();
        addChineseVariants(str, linkedHashSet);
        addChineseVariants(languageTag, linkedHashSet);
        for (String str2 : strArr) {
            addChineseVariants(str2, linkedHashSet);
        }
        return (String[]) linkedHashSet.toArray(new String[0]);
    }

    public static boolean isTsMedia(String... strArr) {
        for (String str : strArr) {
            if (!TextUtils.isEmpty(str)) {
                String lowerCase = Uri.decode(str).toLowerCase(Locale.ROOT);
                int indexOf = lowerCase.indexOf(63);
                if (indexOf >= 0) {
                    lowerCase = lowerCase.substring(0, indexOf);
                }
                if (lowerCase.endsWith(".ts") || lowerCase.endsWith(".m2ts") || lowerCase.endsWith(".mts")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One parser factory is shared by the extractor wrapper and the media source factory, so
     * embedded and side-loaded subtitles go through the same parser and the same ASS handler. The
     * two callbacks are passed in the order the extractor factory's constructor takes them.
     */
    public static DefaultMediaSourceFactory createMediaSourceFactory(Context context, AssSubtitleHandler assHandler, SubtitleStore store, SegmentTimesCallback seekTimesCallback, SegmentTimesCallback readCallback) {
        AssSubtitleDecoderFactory parserFactory = new AssSubtitleDecoderFactory(assHandler, store);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultMediaSourceFactory factory = new DefaultMediaSourceFactory(new ContextCallback(context, 1), new SubtitleExtractorFactory(extractorsFactory, parserFactory, assHandler, readCallback, seekTimesCallback));
        factory.setSubtitleParserFactory(parserFactory);
        return factory;
    }

    /**
     * Absolute path when known, otherwise the URI. This key is what external subtitles are
     * deduplicated on and what external track ids are built from.
     */
    public static String subtitleKey(ExternalSubtitle subtitle) {
        String path = subtitle.path;
        if (TextUtils.isEmpty(path)) {
            return subtitle.uri;
        }
        return path;
    }

    /**
     * Cuts at the earliest '?' or '#' before testing for ".avi", ignoring case. Example:
     * "clip.AVI?x#y" becomes "clip.AVI" and matches, while "a.avi.mp4" does not.
     */
    public static boolean isAviPath(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        int indexOf = str.indexOf(63);
        int indexOf2 = str.indexOf(35);
        int length = str.length();
        if (indexOf >= 0) {
            length = Math.min(length, indexOf);
        }
        return str.substring(0, indexOf2 >= 0 ? Math.min(length, indexOf2) : length).toLowerCase(Locale.US).endsWith(".avi");
    }

    public static boolean isLocalSmbProxy(Uri uri) {
        if (uri != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) && uri.getPort() == 23456) {
            String host = uri.getHost();
            String path = uri.getPath();
            if (("127.0.0.1".equals(host) || "localhost".equalsIgnoreCase(host) || "::1".equals(host)) && path != null && (path.startsWith("/smb/") || path.startsWith("/remote/"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks at most 8 causes, so a cyclic cause chain still ends. Codes 4001 to 4006 on PlaybackException, or
     * any class whose name holds MediaCodec or Decoder and ends in Exception, count as codec
     * errors.
     */
    public static boolean isCodecError(Throwable th) {
        int i = 0;
        while (th != null && i < 8) {
            if (th instanceof PlaybackException) {
                switch (((PlaybackException) th).errorCode) {
                    case 4001:
                    case 4002:
                    case 4003:
                    case 4004:
                    case 4005:
                    case 4006:
                        return true;
                    default:
                        break;
                }
            }
            // The test uses the fully qualified name, so a nested class such as
            // android.media.MediaCodec$CodecException also matches.
            String name = th.getClass().getName();
            if (!TextUtils.isEmpty(name) && (name.contains("MediaCodec") || name.contains("Decoder")) && name.endsWith("Exception")) {
                return true;
            }
            th = th.getCause();
            i++;
        }
        return false;
    }

    /**
     * Tests the given path string first. Then it tests the URI's last segment, or its whole path
     * when there is no last segment. A null URI ends the search.
     */
    public static boolean isAviMedia(Uri uri, String str) {
        if (isAviPath(str)) {
            return true;
        }
        if (uri == null) {
            return false;
        }
        String lastPathSegment = uri.getLastPathSegment();
        return isAviPath(TextUtils.isEmpty(lastPathSegment) ? uri.getPath() : lastPathSegment);
    }

    /**
     * Matches only three-letter or Mandarin codes such as chs, cht, chi, zho, cmn and zh-cmn
     * variants, not "zh" or "zh-CN". This is how addLanguageTag keeps regular zh tags while
     * dropping these codes.
     */
    public static boolean isChineseLanguage(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String lowerCase = str.toLowerCase(Locale.US);
        return "chs".equals(lowerCase) || "cht".equals(lowerCase) || "chi".equals(lowerCase) || "zho".equals(lowerCase) || "cmn".equals(lowerCase) || lowerCase.startsWith("cmn-") || "zh-cmn".equals(lowerCase) || lowerCase.startsWith("zh-cmn-");
    }

    /**
     * Needs at least 1 s played. A known positive duration must also be at least five minutes with
     * more than 5 s left. A duration of zero or less, including C.TIME_UNSET, skips both duration
     * checks. Example: 120000 of 600000 is resumable, 597000 of 600000 is not (3000 ms left), and
     * any position in a 240000 ms video is not.
     */
    public static boolean isPositionResumable(long positionMs, long durationMs) {
        return positionMs >= 1000L && (durationMs <= 0L || durationMs >= 300000L) && (durationMs <= 0L || durationMs == -9223372036854775807L || durationMs - positionMs > 5000L);
    }

    /**
     * Needs a non-empty label equal to the track's label. Languages are compared after
     * normalizeLanguage, and a missing language on either side still counts as a match. Example:
     * "chs" and "zh-Hans" both become zh-Hans and match. A null format never matches.
     */
    public static boolean matchesExternalSubtitle(Format format, ExternalSubtitle externalSubtitle) {
        if (format != null) {
            String label = externalSubtitle.label;
            if (!TextUtils.isEmpty(label) && TextUtils.equals(label, format.label)) {
                String subtitleLanguage = normalizeLanguage(externalSubtitle.language);
                String formatLanguage = normalizeLanguage(format.language);
                if (TextUtils.isEmpty(subtitleLanguage) || TextUtils.isEmpty(formatLanguage) || subtitleLanguage.equalsIgnoreCase(formatLanguage)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Simplified forms (chs, chn, chn1, zh-cn, zh-sg) are tested first and give zh-Hans.
     * Traditional forms (cht, zh-tw, zh-hk, zh-mo) give zh-Hant, "eng" gives en, and chi, zho and
     * cmn give zh. Anything else gives the normalized tag, or the raw string when normalization is
     * empty. Empty input comes back unchanged.
     */
    public static String normalizeLanguage(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String normalized = Constants.normalizeLanguageTag(str);
        return ("chs".equalsIgnoreCase(str) || "chn".equalsIgnoreCase(str) || "chn1".equalsIgnoreCase(str) || "zh-cn".equals(normalized) || "zh-sg".equals(normalized)) ? "zh-Hans" : ("cht".equalsIgnoreCase(str) || "zh-tw".equals(normalized) || "zh-hk".equals(normalized) || "zh-mo".equals(normalized)) ? "zh-Hant" : "eng".equalsIgnoreCase(str) ? "en" : ("chi".equalsIgnoreCase(str) || "zho".equalsIgnoreCase(str) || "cmn".equalsIgnoreCase(str)) ? "zh" : !TextUtils.isEmpty(normalized) ? normalized : str;
    }

    public static String toLocalPath(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Uri parse = Uri.parse(str);
        if (parse != null && "file".equalsIgnoreCase(parse.getScheme()) && !TextUtils.isEmpty(parse.getPath())) {
            return parse.getPath();
        }
        return str;
    }

    /**
     * Replaces entries in place and returns the same array, or an empty array for null input. AVI
     * extractors are always swapped. The TS and fragmented-MP4 swaps apply only when their flags
     * are set. Other extractors stay as they are, and their order is kept.
     */
    public static Extractor[] wrapExtractors(Extractor[] extractors, AssSubtitleDecoderFactory parserFactory, AssSubtitleHandler assHandler, Uri uri, boolean limitFragmentedReads, boolean replaceTsExtractor, SegmentTimesCallback readCallback) throws IllegalAccessException {
        if (extractors == null) {
            return new Extractor[0];
        }
        for (int i = 0; i < extractors.length; i++) {
            Extractor extractor = extractors[i];
            if (extractor instanceof AviExtractor) {
                extractors[i] = new AviFallbackExtractor(parserFactory, assHandler);
            } else if (replaceTsExtractor && extractor instanceof TsExtractor) {
                // Each replacement gets its own TimestampAdjuster starting at 0, and it shares the
                // subtitle parser factory with the rest of the media source.
                extractors[i] = new TsExtractor(1, 0, parserFactory, new TimestampAdjuster(0L), new DefaultTsPayloadReaderFactory(6), 1540096);
            } else if (limitFragmentedReads && extractor instanceof FragmentedMp4Extractor) {
                // Outside the local proxy, the wrapper gets generous limits and no read notifier.
                if (!isLocalSmbProxy(uri)) {
                    extractors[i] = new Mp4SegmentExtractor(extractors[i], 4096, Long.MAX_VALUE, Integer.MAX_VALUE, null);
                } else {
                    // Reads through the local proxy are kept small
                    extractors[i] = new Mp4SegmentExtractor(extractors[i], 128, 33554432L, 128, new ProxyReadNotifier(readCallback, uri, 5));
                }
            }
        }
        return extractors;
    }

    /**
     * Nulls the held seek parameters before handing them back, so a second call does nothing, and
     * errors from the player are ignored. Unlike flushWatchProgress, this also drops the
     * accumulated watch time and event count. Any visible toast is cancelled.
     */
    public final void releasePlaybackState(ExoPlayer player) {
        SeekParameters listener = this.analyticsListener;
        this.analyticsListener = null;
        if (player != null && listener != null) {
            try {
                player.setSeekParameters(listener);
            } catch (RuntimeException ignored) {
            }
        }
        ProgressTracker tracker = this.progressTracker;
        tracker.stallCount = 0;
        tracker.segmentStartMs = Long.MIN_VALUE;
        tracker.segmentEndMs = Long.MIN_VALUE;
        tracker.lastPositionMs = Long.MIN_VALUE;
        tracker.seeking = false;
        tracker.eventCount = 0;
        tracker.watchedMs = 0L;
        Toast currentToast = this.toast;
        if (currentToast != null) {
            currentToast.cancel();
            this.toast = null;
        }
    }

    /**
     * Acts only when no ExoPlayer exists, a fallback view is present and the saved position is at
     * least 1000 ms. It then reopens the FFmpeg view at the saved position with a fresh fallback
     * view.
     */
    public final void openFallbackAtSavedPosition() {
        if (player == null) {
            VideoControlsView view = this.playerView;
            if (view != null && view.fallbackView != null && savedPositionMs >= 1000L) {
                Uri uri = toPlayableUri(mediaSource);
                if (uri != null) {
                    openFfmpegView(uri, savedPositionMs);
                }
            }
        }
    }

    /**
     * Shows the resume prompt while one is pending. Otherwise it plays the FFmpeg view, or it
     * seeks, prepares and starts the ExoPlayer. force starts playback even when the controller was
     * already resumed.
     */
    public final void resumeOrStartPlayback(boolean force) {
        // Reads the old flag before setting it, so only the first resume (or a forced one) sets
        // playWhenReady and a repeated resume keeps the current play state.
        boolean wasResumed = resumed;
        resumed = true;
        LoadSettings session = this.preloadSession;
        if (session != null) {
            session.setOwnerActive(this, true);
        }
        // While the prompt is pending this returns after showing the dialog. The dialog's buttons
        // or countdown continue later. If no usable Activity exists or showing fails,
        // skipResumePrompt runs and the code falls through to a normal start from the saved
        // position.
        if (resumePromptPending) {
            if (resumeDialogShowing) {
                return;
            }
            View view = this.playerView;
            Dialog dialog = null;
            Context context;
            if (view == null) {
                context = null;
            } else {
                context = view.getContext();
            }
            Activity activity;
            // Unwrap the context until an Activity is found
            while (true) {
                // The loop ends at the first Activity in the wrapper chain, or when the context is
                // no longer a ContextWrapper (null included), in which case there is no Activity.
                if (!(context instanceof ContextWrapper)) {
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    } else {
                        activity = null;
                    }
                    break;
                }
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            // A finishing or destroyed Activity cannot host the dialog, so the prompt is skipped
            // instead.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                try {
                    dialog = buildResumeDialog(activity);
                    resumeDialog = dialog;
                    resumeDialogShowing = true;
                    dialog.setOnCancelListener(new DialogCancelListener(1, this));
                    dialog.show();
                    Window window = dialog.getWindow();
                    if (window != null) {
                        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                        // Width is the screen width minus 20 dp on each side, at least 240 dp and
                        // at most 360 dp, and height wraps the content. Example: density 2 on a
                        // 1080 px screen gives margin 40, max 720, width max(480, 1000) = 1000,
                        // then min(720, 1000) = 720 px.
                        int margin = Math.round(20.0F * activity.getResources().getDisplayMetrics().density);
                        int maxWidth = Math.round(360.0F * activity.getResources().getDisplayMetrics().density);
                        int width = Math.max(Math.round(240.0F * activity.getResources().getDisplayMetrics().density),
                                displayMetrics.widthPixels - margin * 2);
                        window.setBackgroundDrawable(new ColorDrawable(0));
                        window.setLayout(Math.min(maxWidth, width), -2);
                    }
                    // The player is left unprepared here. It is prepared only after the prompt
                    // resolves and resume runs again.
                    startCountdown(dialog);
                    return;
                } catch (RuntimeException e) {
                    if (dialog != null) {
                        try {
                            dialog.dismiss();
                        } catch (RuntimeException ignored) {
                        }
                    }
                    skipResumePrompt();
                }
            } else {
                skipResumePrompt();
            }
        }
        // Without an ExoPlayer, only the FFmpeg view can play. It is started on the first or
        // forced resume, and only when auto-play is wanted.
        ExoPlayer current = this.player;
        if (current == null) {
            if (!wasResumed || force) {
                VideoControlsView view = this.playerView;
                if (view != null && shouldAutoPlay) {
                    FfmpegAviFallbackView fallbackView = view.fallbackView;
                    if (fallbackView != null) {
                        fallbackView.play();
                    }
                }
            }
        } else {
            try {
                View view = this.playerView;
                if (view != null) {
                    WindowBrightness.applyBrightness(view.getContext());
                }
                // The first prepare seeks to the saved position only if the prompt chose it and it
                // is at least 1000 ms. startPositionApplied keeps the seek from running again on
                // later resumes.
                if (!prepared) {
                    if (!startPositionApplied) {
                        startPositionApplied = true;
                        long position;
                        if (startFromSavedPosition) {
                            position = savedPositionMs;
                        } else {
                            position = 0L;
                        }
                        if (position >= 1000L) {
                            current.seekTo(position);
                        }
                    }
                    preparePlayer(current);
                    prepared = true;
                }
                if ((!wasResumed || force) && shouldAutoPlay) {
                    current.setPlayWhenReady(true);
                }
            } catch (RuntimeException e) {
                super.hideLoading();
                VideoControlsView errorView = this.playerView;
                if (errorView != null) {
                    errorView.showError(errorMessage(e));
                }
                prepared = false;
            }
        }
    }

    /**
     * Resets tracker state, then retries whichever backend applies. Each path first allows one
     * more alternate-source attempt and only reloads the current source if that attempt does not
     * switch. With no ExoPlayer on a non-FFmpeg source, nothing is reloaded.
     */
    public final void retryPlayback() {
        releasePlaybackState(this.player);
        Uri uri = toPlayableUri(mediaSource);
        // For FFmpeg media, any pending fallback view is released first, and the view is reopened
        // at the position it reports.
        if (useFfmpegAvi(uri)) {
            VideoControlsView view = this.playerView;
            if (view != null && view.fallbackPending) {
                view.releaseFallbackView();
            }
            alternateSourceTried = false;
            if (!tryAlternateSource()) {
                openFfmpegView(uri, resolvePosition(null));
                return;
            }
        } else {
            ExoPlayer current = this.player;
            if (current != null) {
                VideoControlsView view = this.playerView;
                if (view != null) {
                    view.releaseFallbackView();
                }
                shouldAutoPlay = true;
                alternateSourceTried = false;
                if (!tryAlternateSource()) {
                    try {
                        prepared = false;
                        startPositionApplied = false;
                        reachedEnd = false;
                        subtitleSelectionApplied = false;
                        long position = resolvePosition(current);
                        // This is thrown inside the try, so a missing URI shows an error instead
                        // of loading nothing. Note that the flags are already cleared by then.
                        if (uri == null) {
                            throw new IllegalStateException("Missing media uri");
                        }
                        current.stop();
                        loadMediaItem(current, buildMediaItem(uri, externalSubtitles), position);
                        // The position went straight into loadMediaItem, so marking it applied
                        // stops resumeOrStartPlayback from seeking again.
                        startPositionApplied = true;
                        preparePlayer(current);
                        prepared = true;
                        current.setPlayWhenReady(true);
                        return;
                    } catch (RuntimeException e) {
                        super.hideLoading();
                        VideoControlsView errorView = this.playerView;
                        if (errorView != null) {
                            errorView.showError(errorMessage(e));
                        }
                    }
                }
            }
        }
    }

    /**
     * Without a session, this sets the item on target at a non-negative position. With a session,
     * it needs a preload key, an index of at least zero and this controller as owner. It then
     * loads the manager's MediaSource into the session's player rather than into target. Any
     * failed check only reports an error and returns, leaving nothing loaded.
     */
    public final void loadMediaItem(ExoPlayer target, MediaItem mediaItem, long positionMs) {
        VideoControlsView view = this.playerView;
        if (view != null) {
            // Fragment seek markers belong to the previous item. updateFragmentSeekTimes refills
            // them only for a matching URI.
            view.setFragmentSeekTimesMs(null);
        }
        if (this.preloadSession != null) {
            if (!TextUtils.isEmpty(this.preloadKey)) {
                int index = this.preloadIndex;
                if (index >= 0) {
                    LoadSettings session = this.preloadSession;
                    String key = this.preloadKey;
                    session.checkThread();
                    if (session.owner == this && key != null) {
                        session.setPendingRequest(new PreloadSource(key, index, mediaItem, false));
                        DefaultPreloadManager manager = session.preloadManager;
                        // The preload manager reads its registry under its own lock, since
                        // preloading may change it at the same time.
                        MediaSource mediaSource = manager.getMediaSource(mediaItem);
                        if (mediaSource != null) {
                            session.activeKey = key;
                            session.activeMediaItem = mediaItem;
                            session.activeIndex = index;
                            session.usingPreloadedSource = true;
                            session.playerReady = false;
                            // updateIdleState runs only on the change from not idle to idle.
                            if (!session.idle) {
                                session.idle = true;
                                session.updateIdleState();
                            }
                            // Drops a pending idle callback so it cannot act after the new media
                            // is set.
                            session.handler.removeCallbacks(session.idleRunnable);
                            try {
                                session.player.stop();
                                ExoPlayer sessionPlayer = session.player;
                                long start = Math.max(0L, positionMs);
                                List<MediaSource> sources = Collections.singletonList(mediaSource);
                                sessionPlayer.setMediaSources(sources, 0, start);
                                return;
                            } catch (RuntimeException e) {
                                session.activeKey = null;
                                session.activeMediaItem = null;
                                session.activeIndex = -1;
                                session.usingPreloadedSource = false;
                                session.clearPlayerMedia();
                                throw e;
                            }
                        }
                        ErrorReporter.report("missing managed media source");
                        return;
                    }
                    ErrorReporter.report("video preload session owner mismatch");
                    return;
                }
            }
            ErrorReporter.report("missing video preload identity");
            return;
        }
        target.setMediaItem(mediaItem, Math.max(0L, positionMs));
    }

    /**
     * True when playWhenReady is set and the state is neither IDLE (1) nor ENDED (4), so buffering
     * counts as playing. The FFmpeg view is not considered here.
     */
    public final boolean isActivelyPlaying() {
        ExoPlayer current = this.player;
        if (current != null) {
            int state = current.getPlaybackState();
            if (current.getPlayWhenReady() && state != 1 && state != 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires the native library. AVI always qualifies, while TS qualifies only when
     * ffmpegPreferred is set, tested against mediaPath, mediaSource and the URI string.
     */
    public final boolean useFfmpegAvi(Uri uri) {
        boolean z = this.ffmpegPreferred;
        String str = this.mediaPath;
        return FfmpegAviLibrary.loaded && (isAviMedia(uri, str) || (z && isTsMedia(str, this.mediaSource, uri == null ? null : uri.toString())));
    }

    /**
     * True only when AC-3 recovery recorded a URI and it equals this one exactly.
     */
    public final boolean matchesRequestedUri(Uri uri) {
        return uri != null && !TextUtils.isEmpty(tsRecoveryUri) && TextUtils.equals(tsRecoveryUri, uri.toString());
    }

    /**
     * Adds valid subtitles not yet known by URI or key, then tries to make them playable. Returns
     * true when they were added and applied, or kept for a later item build. Returns false, after
     * undoing the additions, when a reload fails or the FFmpeg view cannot take them.
     */
    public final boolean addExternalSubtitles(List subtitles) {
        if (subtitles != null && !subtitles.isEmpty()) {
            ArrayList added = new ArrayList<>();
            boolean changed = false;
            nextSubtitle:
            for (ExternalSubtitle subtitle : (List<ExternalSubtitle>) subtitles) {
                if (subtitle != null && subtitle.isValid()) {
                    String uri = subtitle.uri;
                    if (!TextUtils.isEmpty(uri)) {
                        String key = subtitleKey(subtitle);
                        ArrayList existing = externalSubtitles;
                        for (int i = 0; i < existing.size(); i++) {
                            ExternalSubtitle known = (ExternalSubtitle) existing.get(i);
                            if (known != null && (TextUtils.equals(uri, known.uri)
                                    || !TextUtils.isEmpty(key) && TextUtils.equals(key, subtitleKey(known)))) {
                                continue nextSubtitle;
                            }
                        }
                    }
                    externalSubtitles.add(subtitle);
                    added.add(subtitle);
                    changed = true;
                }
            }
            if (changed) {
                ExoPlayer current = this.player;
                Uri mediaUri = toPlayableUri(mediaSource);
                if (current != null && mediaUri != null) {
                    // An unprepared player is reloaded right away. A prepared one keeps playing,
                    // and the new entries are only used the next time a media item is built.
                    if (!prepared) {
                        // State captured before the reload so a failure can restore it.
                        long position = Math.max(0L, current.getCurrentPosition());
                        boolean playWhenReady = current.getPlayWhenReady();
                        MediaItem previousItem = current.getCurrentMediaItem();
                        boolean wasSubtitleApplied = subtitleSelectionApplied;
                        boolean wasLanguageSelected = languageTrackSelected;
                        boolean wasAudioApplied = audioSelectionApplied;
                        try {
                            // Clearing the flags lets the remembered subtitle and audio choices be
                            // applied to the reloaded tracks.
                            subtitleSelectionApplied = false;
                            languageTrackSelected = false;
                            audioSelectionApplied = false;
                            loadMediaItem(current, buildMediaItem(mediaUri, externalSubtitles), position);
                            current.setPlayWhenReady(playWhenReady);
                            // If the current tracks do not yet hold the remembered subtitle, the
                            // applied flag stays false and a later track change can try again.
                            applyRememberedSubtitleTrack(current, current.getCurrentTracks());
                            return true;
                        } catch (RuntimeException e) {
                            // Rolls back the additions and flags, then reloads the previous item
                            // at the same position. A null previous item just returns false.
                            externalSubtitles.removeAll(added);
                            subtitleSelectionApplied = wasSubtitleApplied;
                            languageTrackSelected = wasLanguageSelected;
                            audioSelectionApplied = wasAudioApplied;
                            super.hideLoading();
                            if (previousItem == null) {
                                return false;
                            }
                            try {
                                loadMediaItem(current, previousItem, position);
                                if (prepared) {
                                    preparePlayer(current);
                                }
                                current.setPlayWhenReady(playWhenReady);
                                return false;
                            } catch (RuntimeException e1) {
                                super.hideLoading();
                                return false;
                            }
                        }
                    }
                } else {
                    VideoControlsView view = this.playerView;
                    // Reached with no player or no playable URI. A view, if present, is tried
                    // through its FFmpeg fallback. With a playable URI but no view, the additions
                    // stay in the list and true is returned.
                    if (view != null || mediaUri == null) {
                        if (view != null) {
                            FfmpegAviFallbackView fallbackView = view.fallbackView;
                            if (fallbackView != null && !TextUtils.isEmpty(fallbackView.source)) {
                                List playable = FfmpegAviFallbackView.filterValidSubtitles(added);
                                if (!playable.isEmpty()) {
                                    // Merges into a copy of the fallback view's tracks,
                                    // deduplicated by URI or by non-empty path, and swaps the list
                                    // in only if something was added.
                                    ArrayList merged = new ArrayList<>(fallbackView.subtitleTracks);
                                    boolean mergedChanged = false;
                                    nextPlayable:
                                    for (ExternalSubtitle subtitle : (List<ExternalSubtitle>) playable) {
                                        if (subtitle != null) {
                                            for (int i = 0; i < merged.size(); i++) {
                                                ExternalSubtitle known = (ExternalSubtitle) merged.get(i);
                                                if (known != null && (TextUtils.equals(known.uri, subtitle.uri)
                                                        || !TextUtils.isEmpty(subtitle.path) && TextUtils.equals(known.path, subtitle.path))) {
                                                    continue nextPlayable;
                                                }
                                            }
                                        }
                                        merged.add(subtitle);
                                        mergedChanged = true;
                                    }
                                    if (mergedChanged) {
                                        fallbackView.subtitleTracks = merged;
                                        // In automatic mode with nothing selected, the first
                                        // merged track is chosen, which may be an older one.
                                        // Loading waits while the view is paused, and only the
                                        // button state is refreshed then.
                                        if (fallbackView.autoSubtitleSelected && fallbackView.selectedSubtitle == null) {
                                            fallbackView.selectedSubtitle = (ExternalSubtitle) merged.get(0);
                                            fallbackView.subtitlesEnabled = true;
                                            if (fallbackView.paused) {
                                                fallbackView.updateSubtitleButton();
                                                return true;
                                            }
                                            fallbackView.startSubtitleLoad();
                                            return true;
                                        }
                                        if (fallbackView.selectedSubtitle == null && fallbackView.selectCurrentSubtitle()) {
                                            if (fallbackView.paused) {
                                                fallbackView.updateSubtitleButton();
                                                return true;
                                            }
                                            fallbackView.startSubtitleLoad();
                                            return true;
                                        }
                                        fallbackView.updateSubtitleButton();
                                        return true;
                                    }
                                }
                            }
                        }
                        // Additions the FFmpeg view could not take are removed, so the list
                        // matches what is playing.
                        externalSubtitles.removeAll(added);
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces any fallback view with a fresh one covering the controls view, sets it up from the
     * current subtitle and audio choices, and starts it at the given position (negative values
     * become 0). Does nothing when the view or URI is null.
     */
    public final void openFfmpegView(Uri uri, long j) {
        VideoControlsView view = this.playerView;
        if (view != null && uri != null) {
            reachedEnd = false;
            view.setFfmpegAviFallbackListener(null);
            String path;
            // File URIs play from their filesystem path. Any other URI, or a file URI without a
            // path, is passed as its full string.
            if (!"file".equalsIgnoreCase(uri.getScheme()) || TextUtils.isEmpty(path = uri.getPath())) {
                path = uri.toString();
            }
            String name = this.mediaPath;
            if (TextUtils.isEmpty(name)) {
                name = uri.toString();
            }
            if (!TextUtils.isEmpty(name)) {
                String displayName;
                if (TextUtils.isEmpty(name)) {
                    displayName = "";
                } else {
                    int length = name.length();
                    int query = name.indexOf(63);
                    if (query >= 0) {
                        length = Math.min(length, query);
                    }
                    int fragment = name.indexOf(35);
                    displayName = name.substring(0, fragment >= 0 ? Math.min(length, fragment) : length);
                }
                // Keeps the part after the last slash or backslash, then percent-decodes it.
                // Example: "/a/b%20c.avi?x" is cut to "/a/b%20c.avi", then to "b%20c.avi", then
                // decodes to "b c.avi".
                int slash = Math.max(displayName.lastIndexOf(47), displayName.lastIndexOf(92));
                if (slash >= 0) {
                    displayName = displayName.substring(slash + 1);
                }
                try {
                    String decoded = Uri.decode(displayName);
                    if (!TextUtils.isEmpty(decoded)) {
                        displayName = decoded;
                    }
                } catch (RuntimeException ignored) {
                }
                int decodedSlash = Math.max(displayName.lastIndexOf(47), displayName.lastIndexOf(92));
                if (decodedSlash >= 0) {
                    displayName.substring(decodedSlash + 1);
                }
            }
            long max = Math.max(0L, j);
            ArrayList arrayList = new ArrayList<>();
            ArrayList known = this.externalSubtitles;
            int size = known.size();
            for (int i = 0; i < size; i++) {
                ExternalSubtitle subtitle = (ExternalSubtitle) known.get(i);
                if (subtitle != null && subtitle.isValid()) {
                    arrayList.add(subtitle);
                }
            }
            // Sibling subtitle files are searched only when no valid external subtitle is known.
            if (arrayList.isEmpty()) {
                arrayList.addAll(findSiblingSubtitles());
            }
            TaskCallback selection = this.subtitleSelection;
            AudioSelection audio = this.audioSelection;
            VariantDispatcher callback = new VariantDispatcher(17, this);
            view.hideErrorView();
            view.hideController();
            // The old fallback view is released before the new one is marked pending and given the
            // remembered position.
            view.releaseFallbackView();
            view.fallbackPending = true;
            view.rememberedPositionMs = Math.max(0L, max);
            view.rememberedDurationMs = 0L;
            (view.fallbackView = new FfmpegAviFallbackView(view.getContext())).setControlsPinned(view.controlsPinned);
            view.fallbackView.setPreviewNavigationListener(view.previewNavigationListener);
            FfmpegAviFallbackView buttonsView = view.fallbackView;
            boolean previousEnabled = view.prevEnabled;
            boolean nextEnabled = view.nextEnabled;
            buttonsView.prevEnabled = previousEnabled;
            buttonsView.nextEnabled = nextEnabled;
            buttonsView.setNavEnabled(buttonsView.prevButton, previousEnabled);
            buttonsView.setNavEnabled(buttonsView.nextButton, buttonsView.nextEnabled);
            FfmpegAviFallbackView listenerView = view.fallbackView;
            FallbackViewListener listener = new FallbackViewListener();
            listener.playerView = view;
            listener.callback = callback;
            listenerView.setListener(listener);
            // MATCH_PARENT in both directions, and bringToFront puts the fallback view over the
            // ExoPlayer surface and controls.
            view.addView(view.fallbackView, new FrameLayout.LayoutParams(-1, -1));
            view.fallbackView.bringToFront();
            FfmpegAviFallbackView fallbackView = view.fallbackView;
            // Any running player or source on the view is released before the new source is set.
            if (fallbackView.running || fallbackView.player != null || !TextUtils.isEmpty(fallbackView.source)) {
                fallbackView.release();
            }
            fallbackView.source = path;
            fallbackView.rememberedPositionMs = Math.max(0L, max);
            fallbackView.sessionId++;
            fallbackView.paused = false;
            fallbackView.playbackEnded = false;
            fallbackView.updatesSuspended = false;
            fallbackView.subtitleTracks = FfmpegAviFallbackView.filterValidSubtitles(arrayList);
            fallbackView.pendingCallback = selection;
            fallbackView.audioSelection = audio;
            // Audio starts automatic with no track list and no chosen or default track (-1).
            fallbackView.audioTracks = Collections.EMPTY_LIST;
            fallbackView.activeAudioTrack = -1;
            fallbackView.defaultAudioTrack = -1;
            fallbackView.autoAudioTrack = true;
            TaskCallback currentSelection = fallbackView.pendingCallback;
            fallbackView.selectedSubtitle = null;
            // "off" disables subtitles. An external choice turns them on and lets the view pick
            // the remembered file. Anything else, "language" included, uses automatic mode,
            // choosing the first track if there is one.
            if (currentSelection != null && "off".equals((String) currentSelection.mode)) {
                fallbackView.subtitlesEnabled = false;
                fallbackView.autoSubtitleSelected = false;
            } else if (currentSelection != null && currentSelection.isExternal()) {
                fallbackView.subtitlesEnabled = true;
                fallbackView.autoSubtitleSelected = false;
                fallbackView.selectCurrentSubtitle();
            } else {
                fallbackView.subtitlesEnabled = true;
                fallbackView.autoSubtitleSelected = true;
                if (!fallbackView.subtitleTracks.isEmpty()) {
                    fallbackView.selectedSubtitle = (ExternalSubtitle) fallbackView.subtitleTracks.get(0);
                }
            }
            // Buttons are refreshed and subtitles start loading before player state is synced and
            // playback starts.
            fallbackView.updatePlayPauseIcon();
            fallbackView.updateSubtitleButton();
            fallbackView.startSubtitleLoad();
            fallbackView.syncPlayerState();
            fallbackView.startPlayback();
        }
    }

    /**
     * Applies seek times only when the URI equals the current item's URI, so late reports for an
     * earlier item are dropped. A missing player, item or view ignores them.
     */
    public final void updateFragmentSeekTimes(Uri uri, long[] seekTimesMs) {
        ExoPlayer current = this.player;
        VideoControlsView view = this.playerView;
        Uri currentUri = null;
        MediaItem mediaItem;
        if (current == null) {
            mediaItem = null;
        } else {
            mediaItem = current.getCurrentMediaItem();
        }
        if (mediaItem != null) {
            MediaItem.LocalConfiguration localConfiguration = mediaItem.localConfiguration;
            if (localConfiguration != null) {
                currentUri = localConfiguration.uri;
            }
        }
        if (view != null && uri != null && uri.equals(currentUri)) {
            view.setFragmentSeekTimesMs(seekTimesMs);
        }
    }

    /**
     * Starts from the saved position only when it is at least 1000 ms, and clears
     * startPositionApplied so the next prepare seeks there. Dialog fields are cleared without
     * dismissing the dialog. Without an ExoPlayer, the FFmpeg view is reopened at the saved
     * position.
     */
    public final void skipResumePrompt() {
        resumePromptPending = false;
        startFromSavedPosition = savedPositionMs >= 1000L;
        startPositionApplied = false;
        cancelCountdown();
        resumeDialogShowing = false;
        resumeDialog = null;
        openFallbackAtSavedPosition();
    }

    /**
     * Switches AVI media to the FFmpeg view when the library is loaded. Position is read and saved
     * before releasePlayer nulls the player. The retry listener is set again afterwards because
     * releasePlayer clears it.
     */
    public final void fallBackToFfmpeg(Uri uri) {
        VideoControlsView view = this.playerView;
        if (view != null && isAviMedia(uri, mediaPath) && FfmpegAviLibrary.loaded) {
            long position = resolvePosition(player);
            savePosition(player);
            super.hideLoading();
            releasePlayer();
            VideoControlsView retryView = this.playerView;
            if (retryView != null) {
                retryView.setPlaybackRetryListener(new PlaybackRetryHandler(this));
            }
            view.setFfmpegAviFallbackListener(null);
            openFfmpegView(uri, position);
        }
    }

    /**
     * Finds the first supported text track that matches the remembered external subtitle and sets
     * an override for it. Acts only when not yet applied, the player supports getting tracks (30)
     * and setting track parameters (29), and the choice names an external key.
     */
    public final void applyRememberedSubtitleTrack(ExoPlayer player, Tracks tracks) {
        TaskCallback selection = subtitleSelection;
        if (player != null && !subtitleSelectionApplied && selection != null) {
            String externalKey = (String) selection.extra;
            if (selection.isExternal() && !TextUtils.isEmpty(externalKey)) {
                ExoPlayer target = (ExoPlayer) player;
                if (target.isCommandAvailable(30) && target.isCommandAvailable(29) && tracks != null) {
                    Iterator groups = tracks.getGroups().listIterator(0);
                    while (groups.hasNext()) {
                        Tracks.Group group = (Tracks.Group) groups.next();
                        if (group != null) {
                            TrackGroup trackGroup = group.getMediaTrackGroup();
                            if (trackGroup.type != 3) {
                                continue;
                            }
                            for (int i = 0; i < group.length; i++) {
                                if (group.isTrackSupported(i, true)) {
                                    Format format = group.getTrackFormat(i);
                                    boolean matched = false;
                                    if (format != null) {
                                        String id = format.id;
                                        // A direct match is an id equal to the prefixed key, or an
                                        // id whose part after the 21-character prefix equals the
                                        // key.
                                        if (!TextUtils.isEmpty(externalKey) && (TextUtils.equals(id, externalSubtitleId(externalKey))
                                                || TextUtils.equals(!TextUtils.isEmpty(id)
                                                && id.startsWith("fileone_ext_subtitle:") ? id.substring(21) : null,
                                                externalKey))) {
                                            matched = true;
                                        }
                                    }
                                    if (!matched) {
                                        if (TextUtils.isEmpty(externalKey)) {
                                            continue;
                                        }
                                        // When ids do not match, a known external subtitle with
                                        // the same key whose label and language match the track
                                        // also counts.
                                        ArrayList known = externalSubtitles;
                                        for (int j = 0; j < known.size(); j++) {
                                            ExternalSubtitle subtitle = (ExternalSubtitle) known.get(j);
                                            if (subtitle != null && TextUtils.equals(externalKey, subtitleKey(subtitle)) && matchesExternalSubtitle(format, subtitle)) {
                                                matched = true;
                                                break;
                                            }
                                        }
                                        if (!matched) {
                                            continue;
                                        }
                                    }
                                    // The flag is set before the override and reset if that
                                    // throws, so a failed attempt can be retried on the next track
                                    // change.
                                    subtitleSelectionApplied = true;
                                    try {
                                        TrackSelectionParameters parameters = target.getTrackSelectionParameters();
                                        TrackSelectionParameters.Builder builder = parameters.buildUpon();
                                        builder.clearOverridesOfType(3);
                                        builder.setTrackTypeDisabled(3, false);
                                        // Other text overrides are cleared and text is enabled, so
                                        // only this track is forced.
                                        builder.setOverrideForType(new TrackSelectionOverride(trackGroup, i));
                                        target.setTrackSelectionParameters(builder.build());
                                    } catch (RuntimeException e) {
                                        subtitleSelectionApplied = false;
                                        return;
                                    }
                                    VideoControlsView view = this.playerView;
                                    if (view != null) {
                                        view.setRememberedSubtitleSelectionActive(true);
                                        return;
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only for the current player, the URI recorded by AC-3 recovery, and an existing view.
     * Playback continues only if the controller was resumed and the player was set to play.
     * releasePlayer clears resumed and shouldAutoPlay, so both are restored before the FFmpeg view
     * opens.
     */
    public final void switchTsRecoveryToFfmpeg(Uri uri, ExoPlayer player) {
        if (this.player == player && matchesRequestedUri(uri) && this.playerView != null) {
            long position = resolvePosition(player);
            boolean wasResumed = resumed;
            boolean keepPlaying;
            if (wasResumed && player.getPlayWhenReady()) {
                keepPlaying = true;
            } else {
                keepPlaying = false;
            }
            savePosition(player);
            super.hideLoading();
            try {
                player.stop();
            } catch (RuntimeException ignored) {
            }
            releasePlayer();
            resumed = wasResumed;
            shouldAutoPlay = keepPlaying;
            VideoControlsView retryView = this.playerView;
            if (retryView != null) {
                retryView.setPlaybackRetryListener(new PlaybackRetryHandler(this));
            }
            openFfmpegView(uri, position);
            // The new view starts playing on open, so it is paused right away when playback should
            // not continue.
            if (!keepPlaying) {
                VideoControlsView view = this.playerView;
                if (view != null) {
                    FfmpegAviFallbackView fallbackView = view.fallbackView;
                    if (fallbackView != null) {
                        fallbackView.pause();
                    }
                }
            }
        }
    }

    /**
     * Shows "text (5s)" on the continue button and posts the first tick one second later. The end
     * time uses elapsedRealtime, which wall-clock changes do not affect. Without the button no
     * countdown runs, and the dialog waits for the user.
     */
    public final void startCountdown(Dialog dialog) {
        cancelCountdown();
        Button button = (Button) dialog.findViewById(com.jalsabex.app.R.id.fileone_video_resume_continue);
        if (button == null) {
            return;
        }
        this.continueButton = button;
        this.continueButtonText = button.getText();
        countdownSeconds = 5;
        countdownEndMs = SystemClock.elapsedRealtime() + 5000L;
        TextView label = this.continueButton;
        CharSequence text = this.continueButtonText;
        if (label != null && text != null) {
            label.setText(String.format(Locale.ROOT, "%s (%ds)", text, Integer.valueOf(countdownSeconds)));
        }
        ResumeCountdownTask task = resumeCountdown = new ResumeCountdownTask(this, dialog, 6, false);
        mainHandler.postDelayed(task, 1000L);
    }

    /**
     * Uses preloadKey as media id, or an empty id. Valid subtitles are used, or sibling files when
     * there are none. Each subtitle config gets a normalized MIME type, a normalized language, its
     * label, and an id made from its key, so applyRememberedSubtitleTrack can find it again.
     * Example: path "/m/a.srt" gets id prefix plus "/m/a.srt".
     */
    public final MediaItem buildMediaItem(Uri uri, ArrayList subtitles) {
        String mediaId;
        if (!TextUtils.isEmpty(this.preloadKey)) {
            mediaId = this.preloadKey;
        } else {
            mediaId = null;
        }
        ArrayList valid = new ArrayList<>();
        int size = subtitles.size();
        for (int i = 0; i < size; i++) {
            ExternalSubtitle subtitle = (ExternalSubtitle) subtitles.get(i);
            if (subtitle != null && subtitle.isValid()) {
                valid.add(subtitle);
            }
        }
        if (valid.isEmpty()) {
            valid.addAll(findSiblingSubtitles());
        }
        List configurations;
        if (valid.isEmpty()) {
            configurations = Collections.EMPTY_LIST;
        } else {
            ArrayList built = new ArrayList<>(valid.size());
            configurations = built;
            for (int i = 0; i < valid.size(); i++) {
                ExternalSubtitle subtitle = (ExternalSubtitle) valid.get(i);
                String subtitleUri = subtitle.uri;
                String label = subtitle.label;
                String language = subtitle.language;
                MediaItem.SubtitleConfiguration.Builder builder = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitleUri));
                builder.setMimeType(MimeTypes.normalizeMimeType(subtitle.mimeType));
                if (!TextUtils.isEmpty(language)) {
                    builder.setLanguage(normalizeLanguage(language));
                }
                if (!TextUtils.isEmpty(label)) {
                    builder.setLabel(label);
                }
                String key = subtitleKey(subtitle);
                if (!TextUtils.isEmpty(key)) {
                    builder.setId(externalSubtitleId(key));
                }
                // The first subtitle is marked as the default one
                if (i == 0) {
                    builder.setSelectionFlags(1);
                }
                built.add(builder.build());
            }
        }
        return new MediaItem.Builder().setMediaId(mediaId != null ? mediaId : "").setUri(uri)
                .setSubtitleConfigurations(configurations).build();
    }

    /**
     * Removes any pending tick and clears every countdown field. It also works when no countdown
     * is running.
     */
    public final void cancelCountdown() {
        ResumeCountdownTask task = this.resumeCountdown;
        if (task != null) {
            mainHandler.removeCallbacks(task);
        }
        this.resumeCountdown = null;
        this.continueButton = null;
        this.continueButtonText = null;
        this.countdownSeconds = 0;
        this.countdownEndMs = 0L;
    }

    /**
     * With a session, this takes the session's player and ASS handler, takes ownership, and
     * notifies any previous owner so it lets go first. It marks the session ready when the player
     * is already in STATE_READY (3) and idle otherwise. Without a session, it builds a new player
     * with its own ASS handler, subtitle store, wrapped extractors, extension renderers and
     * 10-second seek steps.
     */
    public final ExoPlayer obtainPlayer(Context context) {
        LoadSettings session = this.preloadSession;
        boolean ready = false;
        if (session != null) {
            LoadSettings.checkMainThread();
            AssSubtitleHandler sessionHandler = assSubtitleHandler = session.assSubtitleHandler;
            VideoControlsView view = this.playerView;
            if (view != null) {
                view.setAssSubtitleHandler(sessionHandler);
            }
            LoadSettings current = this.preloadSession;
            ExoPlayer sessionPlayer = current.player;
            current.checkThread();
            PlaybackController2 owner = current.owner;
            // The previous owner is told first and the active item cleared, so the old controller
            // stops using this player before ownership moves.
            if (owner != null && owner != this) {
                owner.onPlayerReclaimed(current, sessionPlayer);
                current.activeKey = null;
                current.activeMediaItem = null;
                current.activeIndex = -1;
                current.usingPreloadedSource = false;
            }
            current.owner = this;
            current.ownerDetached = false;
            current.ownerAttached = true;
            if (sessionPlayer.getPlaybackState() == 3) {
                ready = true;
            }
            current.playerReady = ready;
            current.idle = !ready;
            current.onOwnerChanged();
            return sessionPlayer;
        }
        assSubtitleHandler = new AssSubtitleHandler(new AssRenderLimits(2073600));
        subtitleStore = new SubtitleStore();
        VideoControlsView view = this.playerView;
        if (view != null) {
            view.setAssSubtitleHandler(assSubtitleHandler);
        }
        ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
        builder.setUsePlatformDiagnostics(false);
        DefaultMediaSourceFactory mediaSourceFactory = createMediaSourceFactory(context, assSubtitleHandler, subtitleStore, new SeekTimesForwarder(15, this), new SeekTimesForwarder(13, this));
        builder.setMediaSourceFactory(mediaSourceFactory);
        AssSubtitleHandler handler = assSubtitleHandler;
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        renderersFactory.setMediaCodecSelector(new CodecSelector(19));
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        AssRenderersFactory assRenderersFactory = new AssRenderersFactory(handler, renderersFactory);
        builder.setRenderersFactory(assRenderersFactory);
        builder.setSeekBackIncrementMs(10000L);
        builder.setSeekForwardIncrementMs(10000L);
        return builder.build();
    }

    /**
     * Requests a window without a title bar. Touching outside cancels the dialog, which reaches
     * the cancel listener set in resumeOrStartPlayback.
     */
    public final Dialog buildResumeDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(1);
        View inflate = LayoutInflater.from(activity).inflate(com.jalsabex.app.R.layout.fileone_video_resume_dialog, null, false);
        Button startOver = (Button) inflate.findViewById(com.jalsabex.app.R.id.fileone_video_resume_start_over);
        Button continueButton = (Button) inflate.findViewById(com.jalsabex.app.R.id.fileone_video_resume_continue);
        startOver.setOnClickListener(new StartOverClickListener(3, this));
        continueButton.setOnClickListener(new ContinueClickListener(4, this));
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * The codec check must come before the generic PlaybackException check, since codec errors can themselves be
     * PlaybackException. Other exceptions show their message, or their simple class name when the message is
     * empty.
     */
    public final String errorMessage(Exception e) {
        // Each branch falls back to fixed English text when no context is set.
        Context context = this.context;
        if (e == null) {
            if (context == null) {
                return "Playback failed";
            }
            return context.getString(com.jalsabex.app.R.string.fileone_video_playback_failed);
        }
        if (isCodecError(e)) {
            if (context == null) {
                return "This device cannot decode this video. Try opening externally.";
            }
            return context.getString(com.jalsabex.app.R.string.fileone_video_codec_failed);
        }
        if (e instanceof PlaybackException) {
            if (context == null) {
                return "Playback failed";
            }
            return context.getString(com.jalsabex.app.R.string.fileone_video_playback_failed);
        }
        // The class's simple name is used so the message is never empty.
        if (TextUtils.isEmpty(e.getMessage())) {
            return e.getClass().getSimpleName();
        }
        return e.getMessage();
    }

    /**
     * Fields are cleared before dismissing, so state is reset even if dismiss throws.
     */
    public final void dismissResumeDialog() {
        cancelCountdown();
        Dialog dialog = resumeDialog;
        resumeDialog = null;
        resumeDialogShowing = false;
        if (dialog == null) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Returns nothing for http(s) sources, or when the file has no parent or no extension dot
     * after its first character. A readable directory has each regular file matched against the
     * video name by parseLocaleTag, then sorted. An unreadable directory falls back to probing
     * fixed names. Example: "movie.mkv" probes movie.srt through movie.ttml, then movie.zh.srt
     * onward for each listed language.
     */
    public final List findSiblingSubtitles() {
        String path = this.mediaPath;
        Uri uri = Uri.parse(path);
        String scheme;
        if (uri == null) {
            scheme = null;
        } else {
            scheme = uri.getScheme();
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            File file = new File(path);
            File parentFile = file.getParentFile();
            String name = file.getName();
            int dot = name.lastIndexOf(46);
            if (parentFile != null && dot > 0) {
                File[] files = parentFile.listFiles();
                if (files != null) {
                    ArrayList candidates = new ArrayList<>();
                    for (File candidate : files) {
                        if (candidate != null && candidate.isFile()) {
                            LocaleTag match = MediaUtil.parseLocaleTag(name, candidate.getName());
                            if (match != null) {
                                candidates.add(new CachedFile(candidate, match));
                            }
                        }
                    }
                    candidates.sort(new SubtitleCandidateComparator());
                    ArrayList result = new ArrayList<>(candidates.size());
                    int size = candidates.size();
                    for (int i = 0; i < size; i++) {
                        CachedFile candidate = (CachedFile) candidates.get(i);
                        File subtitleFile = candidate.file;
                        LocaleTag match = candidate.metadata;
                        result.add(new ExternalSubtitle(Uri.fromFile(subtitleFile).toString(), match.mimeType, match.language, subtitleFile.getName(),
                                subtitleFile.getAbsolutePath()));
                    }
                    return result;
                }
                String baseName = name.substring(0, dot);
                ArrayList list = new ArrayList<>();
                addSubtitleFile(list, new File(parentFile, baseName.concat(".srt")), "application/x-subrip", null);
                addSubtitleFile(list, new File(parentFile, baseName.concat(".ass")), "text/x-ssa", null);
                addSubtitleFile(list, new File(parentFile, baseName.concat(".ssa")), "text/x-ssa", null);
                addSubtitleFile(list, new File(parentFile, baseName.concat(".vtt")), "text/vtt", null);
                addSubtitleFile(list, new File(parentFile, baseName.concat(".ttml")), "application/ttml+xml", null);
                addLanguageSubtitles(list, parentFile, baseName, "zh");
                addLanguageSubtitles(list, parentFile, baseName, "chs");
                addLanguageSubtitles(list, parentFile, baseName, "cht");
                addLanguageSubtitles(list, parentFile, baseName, "chn");
                addLanguageSubtitles(list, parentFile, baseName, "chn1");
                addLanguageSubtitles(list, parentFile, baseName, "en");
                addLanguageSubtitles(list, parentFile, baseName, "eng");
                return list;
            }
            return Collections.EMPTY_LIST;
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * Does nothing unless a segment is open. Otherwise it adds the segment's length to watchedMs,
     * counting negative spans as 0, closes the segment and hands back held seek parameters.
     * Example: start 10000, end 25000, watched 5000 gives 20000.
     */
    public final void flushWatchProgress(ExoPlayer target) {
        ProgressTracker tracker = this.progressTracker;
        long start = tracker.segmentStartMs;
        if (start != Long.MIN_VALUE) {
            if (start != Long.MIN_VALUE) {
                long watched = tracker.watchedMs;
                tracker.watchedMs = Math.max(0L, tracker.segmentEndMs - start) + watched;
            }
            tracker.stallCount = 0;
            tracker.segmentStartMs = Long.MIN_VALUE;
            tracker.segmentEndMs = Long.MIN_VALUE;
            tracker.lastPositionMs = Long.MIN_VALUE;
            tracker.seeking = false;
            SeekParameters listener = this.analyticsListener;
            this.analyticsListener = null;
            if (target != null && listener != null) {
                try {
                    target.setSeekParameters(listener);
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    /**
     * Player position when a player exists. Otherwise the fallback view's position when it is
     * pending, else the saved position. A player error also returns the saved position.
     */
    public final long currentPositionMs() {
        ExoPlayer current = this.player;
        if (current == null) {
            VideoControlsView view = this.playerView;
            if (view != null && view.fallbackPending) {
                return view.getFfmpegAviFallbackPositionMs();
            }
            return savedPositionMs;
        }
        try {
            return Math.max(0L, current.getCurrentPosition());
        } catch (RuntimeException e) {
            return savedPositionMs;
        }
    }

    /**
     * The given player's position comes first, then the view's fallback position whenever a view
     * exists. Without either, it is the saved position, but only if the prompt chose it and it is
     * at least 1000 ms. Any error or other case gives 0.
     */
    public final long resolvePosition(ExoPlayer exoPlayer) {
        try {
            if (exoPlayer != null) {
                return Math.max(0L, exoPlayer.getCurrentPosition());
            }
            VideoControlsView view = this.playerView;
            if (view != null) {
                return view.getFfmpegAviFallbackPositionMs();
            }
            if (this.startFromSavedPosition) {
                long position = this.savedPositionMs;
                if (position >= 1000L) {
                    return position;
                }
            }
        } catch (RuntimeException ignored) {
        }
        return 0L;
    }

    /**
     * Tries mediaSelectionKey, then mediaPath, then the URI, each turned into a local path, and
     * returns the first non-empty one.
     */
    public final String resolveMediaKey(Uri uri) {
        String localPath = toLocalPath(this.mediaSelectionKey);
        if (!TextUtils.isEmpty(localPath)) {
            return localPath;
        }
        String localPath2 = toLocalPath(this.mediaPath);
        if (!TextUtils.isEmpty(localPath2)) {
            return localPath2;
        }
        if (uri == null) {
            return null;
        }
        return toLocalPath(uri.toString());
    }

    /**
     * Position and fallback progress are saved before releasePlayer, because it nulls the player.
     * Brightness is restored only without a session. The view reference is dropped before the base
     * release runs.
     */
    @Override
    public final void release() {
        View view = this.playerView;
        Context context = view == null ? null : view.getContext();
        dismissResumeDialog();
        super.hideLoading();
        savePosition(this.player);
        saveProgress();
        releasePlayer();
        if (this.preloadSession == null) {
            WindowBrightness.restoreBrightness(context);
        }
        View currentView = this.playerView;
        if (currentView != null) {
            currentView.setKeepScreenOn(false);
        }
        this.playerView = null;
        super.release();
    }

    /**
     * An ExoPlayer set to play and not ended counts as playing, even while buffering. Otherwise
     * the FFmpeg view must be running, not ended and not paused.
     */
    @Override
    public final boolean isPlaying() {
        ExoPlayer current = this.player;
        if (current == null || !current.getPlayWhenReady() || current.getPlaybackState() == 4) {
            VideoControlsView view = this.playerView;
            if (view != null) {
                FfmpegAviFallbackView fallbackView = view.fallbackView;
                if (fallbackView != null && fallbackView.running && !fallbackView.playbackEnded && !fallbackView.paused) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Runs when another controller takes the session's player. Acts only for this controller's
     * session and current player. It saves position, detaches its listener and view, and clears
     * its references and flags, but leaves the player itself running for the session.
     */
    public final void onPlayerReclaimed(LoadSettings session, ExoPlayer sessionPlayer) {
        if (session == preloadSession && sessionPlayer != null && sessionPlayer == player) {
            savePosition(sessionPlayer);
            releasePlaybackState(sessionPlayer);
            PlayerEventListener listener = playerListener;
            if (listener != null) {
                sessionPlayer.removeListener(listener);
            }
            View view = this.playerView;
            if (view != null) {
                view.setKeepScreenOn(false);
                this.playerView.setPlayer(null);
            }
            player = null;
            playerListener = null;
            assSubtitleHandler = null;
            resumed = false;
            prepared = false;
            startPositionApplied = false;
        }
    }

    /**
     * Writes or updates the record for this media under the class lock. The key is
     * playbackRecordKey, then mediaPath, then mediaSource. The position is kept only if resumable,
     * else 0. A null current subtitle or audio choice keeps the stored one. New records are
     * appended, and the list is trimmed from the front to 30. Example: a 31st record removes the
     * first entry.
     */
    public final void savePlaybackRecord(Context context, long positionMs) {
        String key = this.mediaPath;
        if (!TextUtils.isEmpty(playbackRecordKey)) {
            key = playbackRecordKey;
        } else if (TextUtils.isEmpty(key)) {
            key = mediaSource;
        }
        if (!TextUtils.isEmpty(key)) {
            long duration;
            try {
                ExoPlayer current = this.player;
                if (current != null) {
                    // Duration comes from the player, then the pending fallback view, else
                    // C.TIME_UNSET. Read errors also give C.TIME_UNSET, which isPositionResumable
                    // treats as unknown.
                    duration = current.getDuration();
                } else {
                    VideoControlsView view = this.playerView;
                    if (view != null && view.fallbackPending) {
                        duration = view.getFfmpegAviFallbackDurationMs();
                    } else {
                        duration = -9223372036854775807L;
                    }
                }
            } catch (RuntimeException e) {
                duration = -9223372036854775807L;
            }
            boolean resumable = isPositionResumable(positionMs, duration);
            long savedPosition = 0L;
            if (resumable) {
                savedPosition = Math.max(0L, positionMs);
            }
            TaskCallback selection = subtitleSelection;
            AudioSelection audio = audioSelection;
            PlaybackRecordCipher cipher = PlaybackRecordStore.crypto;
            synchronized (PlaybackRecordStore.class) {
                if (!TextUtils.isEmpty(key)) {
                    SharedPreferences preferences = null;
                    Context applicationContext;
                    if (context == null) {
                        applicationContext = null;
                    } else {
                        applicationContext = context.getApplicationContext();
                    }
                    if (applicationContext != null) {
                        preferences = applicationContext.getSharedPreferences("fileone_video_playback_preferences", 0);
                    }
                    if (preferences != null) {
                        JSONArray records = PlaybackRecordStore.loadRecords(preferences);
                        JSONArray updated = new JSONArray();
                        boolean found = false;
                        for (int i = 0; i < records.length(); i++) {
                            PlaybackState2 record = PlaybackState2.from(records.optJSONObject(i));
                            if (record != null) {
                                // Records match by path equality with the key, and a matching
                                // record keeps its place in the list.
                                if (TextUtils.equals(key, record.path)) {
                                    TaskCallback keptSelection;
                                    if (selection == null) {
                                        keptSelection = record.subtitleSelection;
                                    } else {
                                        keptSelection = selection;
                                    }
                                    AudioSelection keptAudio;
                                    if (audio == null) {
                                        keptAudio = record.audioSelection;
                                    } else {
                                        keptAudio = audio;
                                    }
                                    updated.put(new PlaybackState2(key, savedPosition, keptSelection, keptAudio).toJson());
                                    found = true;
                                } else {
                                    updated.put(record.toJson());
                                }
                            }
                        }
                        if (!found) {
                            updated.put(new PlaybackState2(key, savedPosition, selection, audio).toJson());
                        }
                        // Only the most recent 30 records are kept
                        while (updated.length() > 30) {
                            updated.remove(0);
                        }
                        String json = updated.toString();
                        // On encryption failure the cipher is reset and the write retried once
                        int attempt = 0;
                        while (attempt < 2) {
                            try {
                                String encrypted = PlaybackRecordStore.crypto.encrypt(json);
                                // The same edit removes the unencrypted records key, so only the
                                // encrypted copy stays.
                                preferences.edit().remove("records").putString("records_encrypted_v1", encrypted).apply();
                            } catch (Exception e) {
                                PlaybackRecordStore.clearRecords(preferences);
                                attempt++;
                                continue;
                            }
                            break;
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns null when mediaPath is empty, the source is not playable, or player setup fails. It
     * reads the saved record and subtitle choice, configures a fresh controls view, then either
     * opens the FFmpeg view or sets up an ExoPlayer with the item loaded but not playing.
     */
    @Override
    public final VideoControlsView createView(Context context) {
        if (!TextUtils.isEmpty(this.mediaPath)) {
            Uri uri = toPlayableUri(mediaSource);
            if (uri != null) {
                String key = this.mediaPath;
                if (!TextUtils.isEmpty(playbackRecordKey)) {
                    key = playbackRecordKey;
                } else if (TextUtils.isEmpty(key)) {
                    key = mediaSource;
                }
                PlaybackRecordCipher cipher = PlaybackRecordStore.crypto;
                PlaybackState2 record = null;
                // The saved record is read under the same class lock that savePlaybackRecord
                // writes under.
                synchronized (PlaybackRecordStore.class) {
                    if (!TextUtils.isEmpty(key)) {
                        Context applicationContext = context.getApplicationContext();
                        SharedPreferences preferences;
                        if (applicationContext == null) {
                            preferences = null;
                        } else {
                            preferences = applicationContext.getSharedPreferences("fileone_video_playback_preferences",
                                    0);
                        }
                        JSONArray records;
                        if (preferences == null) {
                            records = new JSONArray();
                        } else {
                            records = PlaybackRecordStore.loadRecords(preferences);
                        }
                        for (int i = 0; i < records.length(); i++) {
                            PlaybackState2 candidate = PlaybackState2.from(records.optJSONObject(i));
                            if (candidate != null && TextUtils.equals(key, candidate.path)) {
                                record = candidate;
                                break;
                            }
                        }
                    }
                }
                long position;
                if (record == null) {
                    position = 0L;
                } else {
                    position = record.positionMs;
                }
                savedPositionMs = position;
                // A saved position of at least 1000 ms makes the next resume show the prompt.
                resumePromptPending = position >= 1000L;
                startFromSavedPosition = false;
                resumeDialogShowing = false;
                TaskCallback selection;
                if (record == null) {
                    selection = null;
                } else {
                    selection = record.subtitleSelection;
                }
                subtitleSelection = selection;
                audioSelection = record == null ? null : record.audioSelection;
                // Without a record choice, the media selections preference is searched for this
                // media's key.
                if (selection == null) {
                    String mediaKey = resolveMediaKey(toPlayableUri(mediaSource));
                    TaskCallback remembered = null;
                    if (!TextUtils.isEmpty(mediaKey)) {
                        SharedPreferences preferences = ActivityUtils.getPreferences(context);
                        JSONArray selections;
                        if (preferences == null) {
                            selections = new JSONArray();
                        } else {
                            String stored = preferences.getString("media_selections", null);
                            if (TextUtils.isEmpty(stored)) {
                                selections = new JSONArray();
                            } else {
                                try {
                                    selections = new JSONArray(stored);
                                } catch (JSONException e) {
                                    // Unparsable stored JSON is removed, so it is not read again
                                    // on the next open.
                                    preferences.edit().remove("media_selections").apply();
                                    selections = new JSONArray();
                                }
                            }
                        }
                        for (int i = 0; i < selections.length(); i++) {
                            JSONObject object = selections.optJSONObject(i);
                            if (object != null && TextUtils.equals(mediaKey, object.optString("media", null))) {
                                String type = object.optString("type", null);
                                String language = object.optString("language", null);
                                String externalPath = object.optString("externalPath", null);
                                TrackInfo2 track;
                                // Track details are read only when a track id or ordinal is
                                // stored. Missing values default to -1 channels, 0 role flags and
                                // ordinal -1, and invalid details are dropped.
                                if (object.has("trackId") || object.has("trackOrdinal")) {
                                    String trackId = object.optString("trackId", null);
                                    String trackLanguage = object.optString("language", null);
                                    String trackLabel = object.optString("trackLabel", null);
                                    String trackMime = object.optString("trackMime", null);
                                    String trackCodecs = object.optString("trackCodecs", null);
                                    int channels = object.optInt("trackChannels", -1);
                                    int roleFlags = object.optInt("trackRoleFlags", 0);
                                    int ordinal = object.optInt("trackOrdinal", -1);
                                    track = new TrackInfo2(channels, roleFlags, ordinal, trackId, trackLanguage, trackLabel, trackMime, trackCodecs);
                                    if (!track.isValid()) {
                                        track = null;
                                    }
                                } else {
                                    track = null;
                                }
                                TaskCallback candidate;
                                if ("auto".equals(type)) {
                                    candidate = new TaskCallback("auto", null, null, null);
                                } else if ("off".equals(type)) {
                                    candidate = new TaskCallback("off", null, null, null);
                                } else if ("language".equals(type)) {
                                    String normalized = normalizeLanguage(language);
                                    candidate = new TaskCallback("language", normalized, null, track);
                                } else if ("external".equals(type)) {
                                    candidate = TaskCallback.createExternal(externalPath, language);
                                } else {
                                    candidate = null;
                                }
                                if (candidate != null && candidate.isValid()) {
                                    remembered = candidate;
                                }
                                // Stops at the first entry for this media, even when it gives no
                                // valid choice.
                                break;
                            }
                        }
                    }
                    subtitleSelection = remembered;
                }
                (this.playerView = new VideoControlsView(context)).setBackgroundColor(-16777216);
                this.playerView.setUseController(true);
                this.playerView.setTimeBarScrubbingEnabled(true);
                this.playerView.setControllerAutoShow(true);
                this.playerView.setControllerHideOnTouch(false);
                this.playerView.setControllerShowTimeoutMs(5000);
                this.playerView.setControllerAnimationEnabled(false);
                this.playerView.setShowBuffering(2);
                this.playerView.setShowPreviousButton(true);
                this.playerView.setShowNextButton(true);
                this.playerView.setShowSubtitleButton(true);
                VideoControlsView retryView = this.playerView;
                if (retryView != null) {
                    retryView.setPlaybackRetryListener(new PlaybackRetryHandler(this));
                }
                // The FFmpeg view is paused while the prompt is pending, so it waits for the
                // user's answer.
                if (useFfmpegAvi(uri)) {
                    openFfmpegView(uri, resolvePosition(null));
                    if (resumePromptPending) {
                        FfmpegAviFallbackView fallbackView = this.playerView.fallbackView;
                        if (fallbackView != null) {
                            fallbackView.pause();
                        }
                    }
                    return this.playerView;
                }
                // AVI without the native library still goes to ExoPlayer, with a fallback listener
                // installed for that URI.
                if (isAviMedia(uri, this.mediaPath)) {
                    VideoControlsView view = this.playerView;
                    if (view != null) {
                        view.setFfmpegAviFallbackListener(new WebDavRepository(this, uri));
                    }
                }
                try {
                    ExoPlayer created = this.player = obtainPlayer(context);
                    // The subtitle store and ASS handler listeners are added here only without a
                    // session.
                    if (assSubtitleHandler != null && this.preloadSession == null) {
                        created.addListener(subtitleStore);
                        AssSubtitleHandler handler = assSubtitleHandler;
                        ExoPlayer current = this.player;
                        current.addListener(handler);
                        Looper looper = current.getApplicationLooper();
                        new Handler(looper);
                    }
                    // Movie content with media usage, and true asks the player to handle audio
                    // focus. Playback also pauses when audio output becomes noisy.
                    this.player.setAudioAttributes(new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                            .setUsage(C.USAGE_MEDIA).build(), true);
                    this.player.setHandleAudioBecomingNoisy(true);
                    applySubtitleSelection(context, this.player, subtitleSelection);
                    ExoPlayer trackPlayer = this.player;
                    AudioSelection audio = audioSelection;
                    // Audio overrides are cleared unless the remembered choice is a specific
                    // track.
                    if (trackPlayer != null && (audio == null || !"track".equals((String) audio.primary))) {
                        TrackSelectionParameters parameters = trackPlayer.getTrackSelectionParameters();
                        TrackSelectionParameters.Builder builder = parameters.buildUpon();
                        builder.clearOverridesOfType(1);
                        builder.setTrackTypeDisabled(1, false);
                        trackPlayer.setTrackSelectionParameters(builder.build());
                        audioSelectionApplied = true;
                    }
                    VideoControlsView view = this.playerView;
                    TaskCallback activeSelection = subtitleSelection;
                    view.setRememberedSubtitleSelectionActive(activeSelection != null
                            && ("language".equals((String) activeSelection.mode) || activeSelection.isExternal()));
                    this.playerView.setSubtitleSelectionListener(new SubtitleSelectionCallback(this, context, 12, false));
                    this.playerView.setAudioSelectionListener(new ContextCallback(this, context, false));
                    PlayerEventListener listener = playerListener = new PlayerEventListener(this);
                    this.player.addListener(listener);
                    // The item always loads at 0 and does not play. resumeOrStartPlayback seeks to
                    // the saved position before the first prepare if that was chosen.
                    loadMediaItem(this.player, buildMediaItem(uri, externalSubtitles), 0L);
                    this.player.setPlayWhenReady(false);
                    this.playerView.setPlayer(this.player);
                    LoadSettings session = this.preloadSession;
                    if (session != null) {
                        session.onPlayerViewReady(this);
                    }
                    this.playerView.setControllerVisibilityListener(new ControllerVisibilityCallback(21, this));
                    this.playerView.showController();
                } catch (RuntimeException e) {
                    releasePlayer();
                    super.hideLoading();
                    return null;
                }
                return this.playerView;
            }
        }
        return null;
    }

    /**
     * Notifies the session after a successful prepare. On failure the owner's active item and the
     * player's media are cleared, then the exception is rethrown to the caller.
     */
    public final void preparePlayer(ExoPlayer target) {
        try {
            target.prepare();
            LoadSettings session = this.preloadSession;
            if (session != null) {
                session.onPrepared(this);
            }
        } catch (RuntimeException e) {
            LoadSettings session = this.preloadSession;
            if (session != null) {
                LoadSettings.checkMainThread();
                if (this == session.owner) {
                    session.activeKey = null;
                    session.activeMediaItem = null;
                    session.activeIndex = -1;
                    session.usingPreloadedSource = false;
                    session.clearPlayerMedia();
                }
            }
            throw e;
        }
    }

    /**
     * Clears reachedEnd when a known positive duration is more than 500 ms past the position.
     * Example: duration 600000 at 599600 stays ended (599600 + 500 is not less), while 300000
     * clears it.
     */
    public final void updateReachedEnd(ExoPlayer target) {
        if (reachedEnd && target != null) {
            try {
                long position = target.getCurrentPosition();
                long duration = target.getDuration();
                if (duration > 0L && duration != -9223372036854775807L && Math.max(0L, position) + 500L < duration) {
                    reachedEnd = false;
                }
            } catch (RuntimeException ignored) {
            }
        }
    }

    @Override
    public final void pause() {
        // The dialog closes but the prompt stays pending, so the next resume shows it again.
        if (resumeDialogShowing) {
            dismissResumeDialog();
        }
        resumed = false;
        LoadSettings session = this.preloadSession;
        if (session != null) {
            session.setOwnerActive(this, false);
        }
        ExoPlayer current = this.player;
        if (current == null) {
            VideoControlsView view = this.playerView;
            if (view != null) {
                FfmpegAviFallbackView fallbackView = view.fallbackView;
                if (fallbackView != null) {
                    // Stores whether the FFmpeg view was really playing, so the next resume only
                    // restarts it then.
                    shouldAutoPlay = fallbackView.running && !fallbackView.playbackEnded && !fallbackView.paused;
                    saveProgress();
                    FfmpegAviFallbackView currentFallback = this.playerView.fallbackView;
                    if (currentFallback == null) {
                        return;
                    }
                    currentFallback.pause();
                }
                return;
            }
        } else {
            try {
                savePosition(current);
                // Before the first prepare, an earlier intent to auto-play is kept even though
                // playWhenReady is still false.
                shouldAutoPlay = current.getPlayWhenReady() || !prepared && shouldAutoPlay;
                current.setPlayWhenReady(false);
                View view = this.playerView;
                if (view != null) {
                    view.setKeepScreenOn(false);
                }
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * Retries a TS source once when a source-type (0) playback error comes from the AC-3 parser.
     * It reloads the same URI under a recovery media id at the current position. Returns true only
     * when the reload and prepare succeed.
     */
    public final boolean recoverFromAc3Error(PlaybackException error) {
        Throwable cause = error;
        ExoPlayer current = this.player;
        Uri uri = toPlayableUri(this.mediaSource);
        if (current != null && uri != null && !tsAudioRecoveryAttempted) {
            String[] candidates = new String[4];
            candidates[0] = mediaPath;
            candidates[1] = this.mediaSource;
            candidates[2] = playbackRecordKey;
            candidates[3] = mediaSelectionKey;
            // The TS test checks mediaPath, mediaSource, playbackRecordKey and mediaSelectionKey.
            if (error instanceof ExoPlaybackException && ((ExoPlaybackException) error).type == 0 && isTsMedia(candidates)) {
                // Looks for the AC-3 parser overflow in the cause chain
                for (int depth = 0; cause != null && depth < 12; cause = cause.getCause(), depth++) {
                    if (cause instanceof ArrayIndexOutOfBoundsException) {
                        String message = cause.getMessage();
                        // Matches both common wordings, e.g. "length=3; index=3" and "Index 3 out
                        // of bounds for length 3". Otherwise a stack frame in Ac3Util or Ac3Reader
                        // is enough. A cause that matches neither moves on to the next cause.
                        boolean matched = message != null && (message.contains("length=3") && message.contains("index=3")
                                || message.contains("length 3") && message.contains("Index 3"));
                        if (!matched) {
                            StackTraceElement[] stackTrace = cause.getStackTrace();
                            for (StackTraceElement element : stackTrace) {
                                String className;
                                if (element == null) {
                                    className = null;
                                } else {
                                    className = element.getClassName();
                                }
                                if (className != null && (className.endsWith(".Ac3Util") || className.endsWith(".Ac3Reader"))) {
                                    matched = true;
                                    break;
                                }
                            }
                            if (!matched) {
                                continue;
                            }
                        }
                        // The attempt is marked and the URI recorded before anything can fail, so
                        // recovery never repeats.
                        tsAudioRecoveryAttempted = true;
                        tsRecoveryUri = uri.toString();
                        long position = resolvePosition(current);
                        try {
                            prepared = false;
                            audioSelectionApplied = false;
                            languageTrackSelected = false;
                            subtitleSelectionApplied = false;
                            current.stop();
                            LoadSettings session = this.preloadSession;
                            if (session != null) {
                                session.checkThread();
                                if (session.owner != this) {
                                    // Thrown inside the try, so it ends in the catch and returns
                                    // false with the player already stopped.
                                    throw new IllegalStateException("video preload session owner mismatch");
                                }
                                session.tsRecoveryUris.add(uri.toString());
                            }
                            MediaItem.Builder builder = buildMediaItem(uri, externalSubtitles).buildUpon();
                            builder.setMediaId("fileone-ts-audio-recovery");
                            loadMediaItem(current, builder.build(), position);
                            preparePlayer(current);
                            prepared = true;
                            startPositionApplied = true;
                            if (shouldAutoPlay) {
                                current.setPlayWhenReady(true);
                            }
                            return true;
                        } catch (RuntimeException e) {
                            super.hideLoading();
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Asks the provider once per controller. If an alternate exists, its subtitles are fetched and
     * switchSource tried. The result is always reported in finally, even after an exception, and
     * alternate may be null then.
     */
    public final boolean tryAlternateSource() {
        AlternateSourceProvider provider = alternateSourceProvider;
        boolean switched = false;
        if (provider != null && !alternateSourceTried) {
            alternateSourceTried = true;
            String source = this.mediaSource;
            ArrayList subtitles = null;
            String alternate = null;
            try {
                alternate = provider.resolveAlternateSource(source);
                if (!TextUtils.isEmpty(alternate)) {
                    subtitles = provider.findSubtitles(alternate);
                }
                if (!TextUtils.isEmpty(alternate) && switchSource(alternate, subtitles)) {
                    switched = true;
                }
            } catch (RuntimeException ignored) {
            } finally {
                try {
                    provider.reportResult(alternate, switched);
                } catch (RuntimeException ignored) {
                }
            }
            return switched;
        }
        return false;
    }

    /**
     * References are read before the fields are cleared, then tracker state and playback flags are
     * reset. Each view cleanup step has its own try, so one failure does not skip the rest.
     */
    public final void releasePlayer() {
        LoadSettings session = this.preloadSession;
        ExoPlayer current = this.player;
        PlayerEventListener listener = playerListener;
        AssSubtitleHandler handler = assSubtitleHandler;
        SubtitleStore store = subtitleStore;
        releasePlaybackState(current);
        this.player = null;
        playerListener = null;
        assSubtitleHandler = null;
        subtitleStore = null;
        shouldAutoPlay = false;
        resumed = false;
        prepared = false;
        startPositionApplied = false;
        reachedEnd = false;
        alternateSourceTried = false;
        VideoControlsView view = this.playerView;
        if (view != null) {
            try {
                VideoControlsView fragmentView = this.playerView;
                if (fragmentView != null) {
                    fragmentView.setFragmentSeekTimesMs(null);
                }
            } catch (RuntimeException ignored) {
            }
            try {
                view.setKeepScreenOn(false);
            } catch (RuntimeException ignored) {
            }
            try {
                view.resetGestureState();
            } catch (RuntimeException ignored) {
            }
            try {
                view.setPlaybackRetryListener(null);
            } catch (RuntimeException ignored) {
            }
            try {
                view.setFfmpegAviFallbackListener(null);
            } catch (RuntimeException ignored) {
            }
            try {
                view.setSubtitleSelectionListener(null);
            } catch (RuntimeException ignored) {
            }
            try {
                view.setAssSubtitleHandler(null);
            } catch (RuntimeException ignored) {
            }
            try {
                view.setRememberedSubtitleSelectionActive(false);
            } catch (RuntimeException ignored) {
            }
            try {
                view.releaseFallbackView();
            } catch (RuntimeException ignored) {
            }
            try {
                view.setPlayer(null);
            } catch (RuntimeException ignored) {
            }
        }
        // With a session, the player is not released. The listener is removed, and if this
        // controller is owner, ownership and the active item are cleared.
        if (session != null) {
            if (current != null && listener != null) {
                try {
                    current.removeListener(listener);
                } catch (RuntimeException ignored) {
                }
            }
            LoadSettings.checkMainThread();
            if (session.owner == this) {
                boolean needsReset = session.ownerAttached || !session.idle || session.holdRequested;
                session.owner = null;
                session.activeKey = null;
                session.activeMediaItem = null;
                session.activeIndex = -1;
                session.usingPreloadedSource = false;
                session.ownerAttached = false;
                session.playerReady = false;
                session.idle = true;
                session.holdRequested = false;
                session.handler.removeCallbacks(session.idleRunnable);
                // Idle state and player media are reset only when the owner was attached, not
                // idle, or a hold was requested.
                if (needsReset) {
                    session.updateIdleState();
                    session.clearPlayerMedia();
                    return;
                }
            }
        } else {
            if (current == null) {
                if (store != null) {
                    store.release();
                }
                if (handler != null) {
                    try {
                        handler.release();
                    } catch (RuntimeException ignored) {
                    }
                }
            } else {
                // Without a session, the controller owns the player, so the player and its
                // components are released here.
                BaseMediaSession.releasePlayerComponents(current, listener, store, handler);
                if (store != null) {
                    store.release();
                }
                if (handler != null) {
                    try {
                        handler.release();
                    } catch (RuntimeException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Inactive choices are ignored. An active one is stored, marked applied, and saved with the
     * current position.
     */
    public final void onAudioSelectionChanged(Context context, AudioSelection selection) {
        if (!selection.isActive()) {
            return;
        }
        audioSelection = selection;
        audioSelectionApplied = true;
        savePlaybackRecord(context, currentPositionMs());
    }

    @Override
    public final void resume() {
        resumeOrStartPlayback(false);
    }

    /**
     * Saves only for a pending FFmpeg view and not while the prompt is pending. A non-resumable
     * position is written as 0.
     */
    public final void saveProgress() {
        if (!resumePromptPending) {
            VideoControlsView view = this.playerView;
            if (view != null && view.fallbackPending) {
                long ffmpegAviFallbackPositionMs = view.getFfmpegAviFallbackPositionMs();
                long position = !isPositionResumable(ffmpegAviFallbackPositionMs, this.playerView.getFfmpegAviFallbackDurationMs()) ? 0L
                        : ffmpegAviFallbackPositionMs;
                savePlaybackRecord(this.context, position);
            }
        }
    }

    /**
     * The key computed here only decides whether to save; savePlaybackRecord picks its own key.
     * Nothing is saved while the prompt is pending.
     */
    public final void savePosition(ExoPlayer player) {
        String key = toLocalPath(playbackRecordKey);
        if (TextUtils.isEmpty(key)) {
            key = toLocalPath(mediaPath);
            if (TextUtils.isEmpty(key)) {
                Uri uri = toPlayableUri(mediaSource);
                if (uri == null) {
                    key = null;
                } else {
                    key = toLocalPath(uri.toString());
                }
            }
        }
        if (!resumePromptPending && player != null && !TextUtils.isEmpty(key)) {
            ExoPlayer current;
            int state;
            try {
                current = (ExoPlayer) player;
                state = current.getPlaybackState();
            } catch (RuntimeException e) {
                return;
            }
            Context context = this.context;
            try {
                // An ended video is saved at 0, so the next open starts from the beginning.
                if (state == 4) {
                    savePlaybackRecord(context, 0L);
                    return;
                }
                long position = Math.max(0L, current.getCurrentPosition());
                savePlaybackRecord(context, isPositionResumable(position, current.getDuration()) ? position : 0L);
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * Ignored without a media key or a selection. An external choice counts as already applied. A
     * language choice counts as a track choice only when it holds track details. The record is
     * saved at the current position.
     */
    public final void onSubtitleSelectionChanged(Context context, TaskCallback selection) {
        if (!TextUtils.isEmpty(resolveMediaKey(toPlayableUri(mediaSource))) && selection != null) {
            String type = (String) selection.mode;
            subtitleSelection = selection;
            subtitleSelectionApplied = selection.isExternal();
            boolean isLanguage = "language".equals(type);
            languageTrackSelected = isLanguage && (TrackInfo2) selection.holder != null;
            VideoControlsView view = this.playerView;
            if (view != null) {
                view.setRememberedSubtitleSelectionActive("language".equals(type) || selection.isExternal());
            }
            savePlaybackRecord(context, currentPositionMs());
        }
    }

    /**
     * Switches to a new source as one step: it snapshots source, recovery URI, subtitles and
     * flags, and restores them all if anything throws. A null subtitle list keeps the current one.
     * Without a player, the new source is stored, and the FFmpeg view opens if it applies. Returns
     * true except on failure or an unplayable source.
     */
    public final boolean switchSource(String newSource, ArrayList subtitles) {
        Uri uri = toPlayableUri(newSource);
        if (uri != null) {
            String previousSource = this.mediaSource;
            String previousRecoveryUri = tsRecoveryUri;
            boolean noRecovery = TextUtils.isEmpty(previousRecoveryUri);
            List current = externalSubtitles;
            ArrayList previousSubtitles = new ArrayList<>(current);
            ArrayList nextSubtitles;
            if (subtitles == null) {
                nextSubtitles = previousSubtitles;
            } else {
                nextSubtitles = new ArrayList<>();
                int size = subtitles.size();
                for (int i = 0; i < size; i++) {
                    ExternalSubtitle subtitle = (ExternalSubtitle) subtitles.get(i);
                    if (subtitle != null && subtitle.isValid()) {
                        nextSubtitles.add(subtitle);
                    }
                }
            }
            ExoPlayer currentPlayer = this.player;
            long position = resolvePosition(currentPlayer);
            MediaItem previousItem;
            if (currentPlayer == null) {
                previousItem = null;
            } else {
                previousItem = currentPlayer.getCurrentMediaItem();
            }
            boolean wasPrepared = prepared;
            boolean wasSubtitleApplied = subtitleSelectionApplied;
            boolean wasLanguageSelected = languageTrackSelected;
            boolean wasAudioApplied = audioSelectionApplied;
            boolean wasPlaying = currentPlayer != null && currentPlayer.getPlayWhenReady();
            try {
                // The recovery URI follows the new source only when recovery had already recorded
                // one.
                if (!noRecovery) {
                    tsRecoveryUri = uri.toString();
                }
                MediaItem mediaItem = buildMediaItem(uri, nextSubtitles);
                if (currentPlayer == null) {
                    current.clear();
                    current.addAll(nextSubtitles);
                    this.mediaSource = newSource;
                    if (this.playerView != null && useFfmpegAvi(uri)) {
                        openFfmpegView(uri, position);
                        return true;
                    }
                } else {
                    subtitleSelectionApplied = false;
                    languageTrackSelected = false;
                    audioSelectionApplied = false;
                    prepared = false;
                    currentPlayer.stop();
                    loadMediaItem(currentPlayer, mediaItem, position);
                    preparePlayer(currentPlayer);
                    // The subtitle list and source change only after prepare succeeds, so a
                    // failure leaves the old values for the rollback.
                    current.clear();
                    current.addAll(nextSubtitles);
                    this.mediaSource = newSource;
                    prepared = true;
                    startPositionApplied = true;
                    if (shouldAutoPlay) {
                        currentPlayer.setPlayWhenReady(true);
                    }
                }
                return true;
            } catch (RuntimeException e) {
                this.mediaSource = previousSource;
                tsRecoveryUri = previousRecoveryUri;
                current.clear();
                current.addAll(previousSubtitles);
                subtitleSelectionApplied = wasSubtitleApplied;
                languageTrackSelected = wasLanguageSelected;
                audioSelectionApplied = wasAudioApplied;
                prepared = false;
                // The previous item is reloaded at the same position, prepared again only if it
                // was prepared before, and its play state restored. The method still returns
                // false.
                if (currentPlayer != null && previousItem != null) {
                    try {
                        currentPlayer.stop();
                        loadMediaItem(currentPlayer, previousItem, position);
                        if (wasPrepared) {
                            preparePlayer(currentPlayer);
                            prepared = true;
                        }
                        currentPlayer.setPlayWhenReady(wasPlaying);
                        return false;
                    } catch (RuntimeException e1) {
                        return false;
                    }
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public final void refresh() {
        throw null;
    }
}
