/*
 * Plays a video through a native FFmpeg-backed player drawing into a SurfaceView, with its own
 * media-style controls, a subtitle overlay, and touch and remote gestures. The surface callbacks
 * drive the lifecycle: surfaceCreated starts playback once a source is set, while surfaceDestroyed
 * or detaching calls release(), which bumps sessionId and subtitleGeneration so work stamped with
 * older values can be told apart. The onNative* callbacks are built for use from another thread:
 * they write PCM into an AudioTrack guarded by audioLock and writeLock, or post tasks tagged with
 * the session token. Pausing, seeking and teardown keep rememberedPositionMs current, so a restart
 * resumes where playback stopped. Subtitles load on a one-thread executor and are shown by a
 * binary search over a cue index.
 */
package com.jalsabex.filepreview.videoviewer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.ui.DefaultTimeBar;

import com.jalsabex.app.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.AudioCodecInfo;
import unnamed.AudioSelection;
import unnamed.ClickActionListener;
import unnamed.ControlsAutoHideTask;
import unnamed.ControlsHideTask;
import unnamed.DeferredAction2;
import unnamed.DisplayUtils;
import unnamed.DpadDownAction;
import unnamed.BrightnessVolumeView;
import unnamed.ExecutorThreadFactory2;
import unnamed.ExternalSubtitle;
import unnamed.FfmpegAudioFocusListener;
import unnamed.FileTaskRunnable;
import unnamed.FocusFinder2;
import unnamed.IndexedListener;
import unnamed.MiscUtils;
import unnamed.MultiTaskRunnable;
import unnamed.NextClickListener;
import unnamed.PlaybackSeekListener;
import unnamed.PlayerEventListener3;
import unnamed.PostedViewAction;
import unnamed.PreparedTask;
import unnamed.PreviewNavigationListener;
import unnamed.PrevClickListener;
import unnamed.RepeatTouchListener;
import unnamed.SeekClickListener;
import unnamed.SeekHideTask;
import unnamed.StatusTask;
import unnamed.SubtitleClickListener;
import unnamed.SubtitleCue;
import unnamed.SubtitleCueIndex;
import unnamed.SubtitleItemClickListener;
import unnamed.TaskCallback;
import unnamed.TelevisionMainFragment;
import unnamed.TimeBarStyler;
import unnamed.TrackInfo2;
import unnamed.TracksAvailableTask;
import unnamed.ViewDialogUtils;
import unnamed.WindowBrightness;
import unnamed.AudioNoisyReceiver;

/**
 * View work runs on the main thread, while the onNative* methods take locks and post to the main
 * thread instead of touching views.
 */
public final class FfmpegAviFallbackView extends FrameLayout implements SurfaceHolder.Callback {

    public static final int INITIAL_STATE = 0;

    /**
     * Single-thread subtitle executor. release() shuts it down and nulls it, and startSubtitleLoad
     * creates a fresh one when it is null or shut down.
     */
    public ThreadPoolExecutor threadPool = createExecutor();

    public final FrameLayout controlsLayout;
    public final SurfaceView surfaceView;
    public final TextView subtitleOverlay;
    public final TextView startingLabel;
    public final TextView seekLabel;
    public final BrightnessVolumeView gaugeView;
    public final DefaultTimeBar timeBar;
    public final TextView positionText;
    public final TextView durationText;

    public final View prevButton;
    public final View nextButton;
    public final ImageButton playPauseButton;
    public final ImageButton subtitleButton;
    public final ImageButton settingsButton;

    /**
     * Guards the audioTrack field itself and is held only briefly, to read or swap the reference.
     */
    public final Object audioLock = new Object();
    /**
     * Serializes use of the current AudioTrack: write, pause, play, flush and release. Every
     * method that nests both locks takes writeLock first, then audioLock.
     */
    public final Object writeLock = new Object();
    /**
     * Guards activeSubtitleStream, so cancelSubtitleLoad on the main thread and loadSubtitleText
     * on the worker agree on which stream is open.
     */
    public final Object subtitleLock = new Object();
    public PlayerEventListener3 listener;
    public PreviewNavigationListener navigationListener;
    public String source;
    public ExternalSubtitle selectedSubtitle;
    /**
     * Raw List of ExternalSubtitle. It starts as an immutable empty list, which also seeds
     * audioTracks.
     */
    public List subtitleTracks;
    /**
     * Reset to EMPTY whenever a new subtitle load begins, so stale cues stop showing at once.
     */
    public SubtitleCueIndex cueIndex;
    public final int touchSlop;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final FfmpegAudioFocusListener focusListener = new FfmpegAudioFocusListener(this);
    public final AudioNoisyReceiver noisyReceiver = new AudioNoisyReceiver(this);
    /**
     * Scratch output of computeVideoRect, reused by the video and overlay layout so no Rect is
     * allocated per layout pass.
     */
    public final Rect videoRect = new Rect();
    /**
     * Scratch rect shared by isPointInside and the control-panel bounds in updateOverlayLayout.
     */
    public final Rect tmpRect = new Rect();
    /**
     * Posted 500 ms after playback starts or resumes, and removed on every pause change and on
     * release.
     */
    public final IndexedListener autoHideTask = new IndexedListener(5, this);
    /**
     * Posted 5 s after the controls show unless they are pinned; scheduleAutoHide re-arms it and
     * hideControls removes it.
     */
    public final ControlsAutoHideTask controlsHideTask = new ControlsAutoHideTask(3, this);
    /**
     * Posted 700 ms after a brightness or volume drag ends; the next ACTION_DOWN cancels it.
     */
    public final ControlsHideTask gestureEndTask = new ControlsHideTask(4, this);
    /**
     * Re-posted 650 ms after each seek that shows the seekLabel feedback.
     */
    public final DeferredAction2 seekOverlayTask = new DeferredAction2(5, this);
    /**
     * Removed by clearPressState together with the press fields.
     */
    public final SeekHideTask pressResetTask = new SeekHideTask(5, this);
    /**
     * Current native player. It is null before startPlayback and after release.
     */
    public FfmpegAviNativePlayer player;
    public AudioTrack audioTrack;
    public AudioManager audioManager;

    public AudioFocusRequest focusRequest;
    public Future subtitleTask;
    public PopupWindow popup;
    public List audioTracks;
    /**
     * Read by onNativeAudioTracks off the main thread, hence volatile. When its primary is
     * "track", its secondary TrackInfo2 picks the stream.
     */
    public volatile AudioSelection audioSelection;
    /**
     * The subtitle stream currently being read, if any, registered so a cancel can close it from
     * another thread.
     */
    public InputStream activeSubtitleStream;

    /**
     * When external, its extra is a path or URI that selectCurrentSubtitle matches against
     * subtitleTracks.
     */
    public TaskCallback pendingCallback;

    /**
     * Last known position in ms. startPlayback uses it as the start point, and seekBy uses it as
     * the base when there is no player.
     */
    public long rememberedPositionMs;

    /**
     * Copied from the player by syncPlayerState. Zero or less means unknown, which disables the
     * duration cap in seekBy.
     */
    public long durationMs;

    /**
     * Incremented for each subtitle load and on release. A load whose captured generation no
     * longer matches stops reading.
     */
    public volatile int subtitleGeneration;
    /**
     * Incremented by release(). The onNative* callbacks capture it into the tasks they post.
     */
    public int sessionId;

    /**
     * Source video size. It is zero until known, and while either dimension is zero the surface
     * fills the whole view.
     */
    public int videoWidth;

    public int videoHeight;
    public int maxVolume;
    public int startVolume;
    /**
     * 0 means no drag, 1 a brightness drag and 2 a volume drag. It is reset whenever a gesture
     * ends.
     */
    public int touchMode;
    /**
     * -1 means no audio track known yet.
     */
    public int defaultAudioTrack;
    public int activeAudioTrack;
    public float startBrightness;
    public float touchDownX;
    public float touchDownY;
    public boolean prevEnabled;
    public boolean nextEnabled;
    public View pressedView;
    public int pressDirection;
    public boolean longPressFired;
    public boolean controlsGestureBlocked;
    /**
     * While set, syncPlayerState leaves the position, duration and time bar untouched.
     */
    public boolean updatesSuspended;
    public boolean subtitlesEnabled;
    public boolean autoSubtitleSelected;
    public boolean autoAudioTrack;
    public boolean wasControlsVisible;
    /**
     * Set by setControlsPinned. While true, scheduleAutoHide never posts the hide task.
     */
    public boolean controlsPinned;
    public boolean verticalDragActive;
    public boolean horizontalSeekActive;
    public boolean playbackEnded;
    /**
     * Decided on ACTION_DOWN. When false, the rest of the gesture goes to the child controls.
     */
    public boolean touchOutsideControls;
    public boolean surfaceReady;
    /**
     * Set once startPlayback has started a player and cleared by release. While set, startPlayback
     * does nothing.
     */
    public boolean running;
    /**
     * Volatile because onNativeAudioData, onNativeAudioFormat and the discontinuity handler read
     * it off the main thread.
     */
    public volatile boolean paused;
    public boolean audioFocused;
    public boolean focusDucked;
    public boolean receiverRegistered;
    /**
     * Volatile and set first in release, so the native callbacks stop touching audio and loads
     * stop reading.
     */
    public volatile boolean closed;

    /**
     * Builds the children in z-order: surface, inflated controls, subtitle overlay, brightness and
     * volume gauge, then the seek label on top. The view starts unpaused with automatic subtitle
     * and audio selection. Nothing plays until a surface exists and source is set.
     */
    public FfmpegAviFallbackView(final Context context) {
        super(context);
        // audioTracks shares the same immutable empty list, so both fields must be replaced rather
        // than added to.
        subtitleTracks = Collections.emptyList();
        cueIndex = SubtitleCueIndex.EMPTY;
        this.audioTracks = subtitleTracks;
        defaultAudioTrack = -1;
        activeAudioTrack = -1;
        touchMode = 0;
        subtitlesEnabled = true;
        autoSubtitleSelected = true;
        autoAudioTrack = true;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(Color.BLACK);
        setClickable(true);
        setFocusable(true);
        WindowBrightness.applyBrightness(context);

        surfaceView = new SurfaceView(context);
        // The surface callbacks drive startPlayback and release.
        surfaceView.getHolder().addCallback(this);
        // The surface is full-size until the video size is known; updateVideoLayout then shrinks
        // it to the aspect-fit rect.
        LayoutParams surfaceParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        surfaceParams.gravity = Gravity.CENTER;
        addView(surfaceView, surfaceParams);

        startingLabel = new TextView(context);
        startingLabel.setText(R.string.fileone_video_ffmpeg_avi_starting);
        startingLabel.setVisibility(GONE);

        controlsLayout = new FrameLayout(context);
        LayoutInflater.from(context).inflate(R.layout.exo_player_control_view,
                controlsLayout, true);
        // The background and panel are made transparent, so only the rounded backgrounds from
        // styleControl show.
        View background = controlsLayout.findViewById(R.id.exo_controls_background);
        if (background != null) {
            background.setBackgroundColor(Color.TRANSPARENT);
        }
        View panel = controlsLayout.findViewById(R.id.fileone_exo_control_panel);
        if (panel != null) {
            panel.setBackgroundColor(Color.TRANSPARENT);
        }
        styleControl(R.id.exo_center_controls);
        styleControl(R.id.exo_extra_controls);
        styleControl(R.id.exo_minimal_controls);
        // On TV, each transport button becomes focusable and gets a custom focus background
        // instead of the default highlight. The focus chain is linked with no top target (-1)
        // until setPreviewTopFocusId supplies one.
        if (ViewDialogUtils.isTvDevice(getContext())) {
            int[] nightFocusIds = {
                    R.id.exo_prev,
                    R.id.exo_rew,
                    R.id.exo_rew_with_amount,
                    R.id.exo_play_pause,
                    R.id.exo_ffwd,
                    R.id.exo_ffwd_with_amount,
                    R.id.exo_next,
                    R.id.fileone_exo_subtitle_visual,
                    R.id.fileone_exo_settings_visual
            };
            for (int id : nightFocusIds) {
                View control = controlsLayout.findViewById(id);
                if (control != null) {
                    control.setFocusable(true);
                    control.setFocusableInTouchMode(true);
                    control.setDefaultFocusHighlightEnabled(false);
                    control.setBackgroundResource(R.drawable.fileone_video_control_focus);
                }
            }
            DisplayUtils.linkPlayerControlFocus(controlsLayout, -1);
        }
        positionText = controlsLayout.findViewById(R.id.exo_position);
        durationText = controlsLayout.findViewById(R.id.exo_duration);
        timeBar = controlsLayout.findViewById(R.id.exo_progress);
        // The time bar starts at zero duration and position; syncPlayerState fills them in once
        // the player reports a duration.
        if (timeBar != null) {
            TimeBarStyler.style(context, timeBar);
            timeBar.setDuration(0L);
            timeBar.setPosition(0L);
            timeBar.addListener(new PlaybackSeekListener(this));
        }
        prevButton = controlsLayout.findViewById(R.id.exo_prev);
        if (prevButton != null) {
            prevButton.setOnClickListener(new PrevClickListener(3, this));
        }
        nextButton = controlsLayout.findViewById(R.id.exo_next);
        if (nextButton != null) {
            nextButton.setOnClickListener(new NextClickListener(2, this));
        }
        // navigationListener is still null here, so both buttons start dimmed and disabled.
        // setPreviewNavigationListener re-applies this.
        setNavEnabled(prevButton, prevEnabled);
        setNavEnabled(nextButton, nextEnabled);
        setupSeekButton(R.id.exo_rew, -1);
        setupSeekButton(R.id.exo_rew_with_amount, -1);
        playPauseButton = controlsLayout.findViewById(R.id.exo_play_pause);
        if (playPauseButton != null) {
            playPauseButton.setOnClickListener(new ClickActionListener(2, this));
        }
        // paused is still false here, so the pause icon shows.
        updatePlayPauseIcon();
        setupSeekButton(R.id.exo_ffwd, 1);
        setupSeekButton(R.id.exo_ffwd_with_amount, 1);
        subtitleButton = controlsLayout.findViewById(R.id.fileone_exo_subtitle_visual);
        if (subtitleButton != null) {
            subtitleButton.setContentDescription(getResources().getString(R.string.fileone_video_settings_subtitles));
            subtitleButton.setVisibility(VISIBLE);
            subtitleButton.setOnClickListener(new SubtitleClickListener(2, this));
        }
        // The settings button stays hidden; updateSubtitleButton hides it again on every refresh.
        settingsButton = controlsLayout.findViewById(R.id.fileone_exo_settings_visual);
        if (settingsButton != null) {
            settingsButton.setVisibility(GONE);
        }
        // Added after the surface, so the controls draw over the video.
        addView(controlsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        subtitleOverlay = new TextView(context);
        subtitleOverlay.setTextColor(Color.WHITE);
        subtitleOverlay.setTextSize(20f);
        subtitleOverlay.setGravity(Gravity.CENTER);
        // A black shadow keeps the white text readable over bright frames.
        subtitleOverlay.setShadowLayer(dp(2), 0f, 0f, Color.BLACK);
        subtitleOverlay.setMaxLines(3);
        subtitleOverlay.setVisibility(GONE);
        LayoutParams subtitleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        subtitleParams.gravity = Gravity.BOTTOM;
        subtitleParams.leftMargin = dp(22);
        subtitleParams.rightMargin = dp(22);
        // updateOverlayLayout recomputes these margins from the video rect on each layout.
        subtitleParams.bottomMargin = dp(18);
        addView(subtitleOverlay, subtitleParams);

        gaugeView = new BrightnessVolumeView(context);
        gaugeView.setVisibility(GONE);
        addView(gaugeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        seekLabel = new TextView(context);
        seekLabel.setTextColor(Color.WHITE);
        seekLabel.setTextSize(26f);
        seekLabel.setGravity(Gravity.CENTER);
        seekLabel.setPadding(dp(22), dp(12), dp(22), dp(12));
        // Black at alpha 170 of 255, with 24 dp corners.
        seekLabel.setBackground(roundedBackground(170, 24));
        seekLabel.setVisibility(GONE);
        LayoutParams seekParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        seekParams.gravity = Gravity.CENTER;
        addView(seekLabel, seekParams);
    }

    /**
     * Static entry point that does the same as pause().
     */
    public static void pauseView(final FfmpegAviFallbackView view) {
        view.setPaused(true);
    }

    /**
     * Central play and pause path. Resuming first needs audio focus, and if focus is refused the
     * view is forced paused instead. Pausing gives focus back only after the new state has been
     * applied.
     */
    private void setPaused(final boolean paused) {
        focusDucked = false;
        if (!paused && !requestAudioFocus()) {
            applyPaused(true);
            return;
        }
        // Resuming after completion restarts playback from the beginning.
        final boolean restart = !paused && playbackEnded;
        // The position is zeroed before startPlayback, which reads rememberedPositionMs as its
        // start point. startPlayback does nothing while running is still set.
        if (restart) {
            playbackEnded = false;
            rememberedPositionMs = 0L;
        }
        applyPaused(paused);
        if (restart) {
            startPlayback();
        }
        // Focus is abandoned only after the player, the AudioTrack and the icon have been updated.
        if (paused) {
            abandonAudioFocus();
        }
    }

    /**
     * Adds one full-width row to the subtitle menu. The mode and extra go to the click listener,
     * and extra is null for the Auto and None rows.
     */
    public final void addOption(LinearLayout parent, CharSequence label, ExternalSubtitle extra, int mode, boolean selected) {
        View option = createOptionView(label, selected);
        option.setOnClickListener(new SubtitleItemClickListener(this, mode, extra));
        parent.addView(option, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Applies a pause state to every sink without touching audio focus: native player, AudioTrack,
     * icon, time labels and listener. It returns at once when the state is unchanged, so listeners
     * see only real transitions.
     */
    public final void applyPaused(boolean paused) {
        if (this.paused == paused) {
            return;
        }
        this.paused = paused;
        // The screen stays on only while actually playing.
        setKeepScreenOn(!this.paused && running);
        if (!closed) {
            final FfmpegAviNativePlayer activePlayer = player;
            if (activePlayer != null) {
                activePlayer.setPaused(this.paused);
            }
        }
        // writeLock is held so the pause or play cannot interleave with a write or release of the
        // same track. The track reference is read under audioLock and is null once closed.
        synchronized (writeLock) {
            AudioTrack track = null;
            synchronized (audioLock) {
                if (!closed) {
                    track = this.audioTrack;
                }
            }
            if (track != null) {
                // Errors from a track in a bad state are ignored, because the paused flag has
                // already been recorded.
                try {
                    if (this.paused) {
                        track.pause();
                    } else {
                        track.play();
                    }
                } catch (RuntimeException ignored) {
                }
            }
        }
        updatePlayPauseIcon();
        // The 500 ms task is cancelled on every transition and re-posted only when resuming a
        // running, open session.
        removeCallbacks(autoHideTask);
        syncPlayerState();
        if (running && !this.paused && !closed) {
            postDelayed(autoHideTask, 500L);
        }
        final PlayerEventListener3 eventListener = listener;
        if (eventListener != null) {
            eventListener.setEnabledState(!this.paused);
        }
    }

    /**
     * On TV, reroutes D-pad keys. Down from the time bar goes to play/pause. Left and right inside
     * the controls move focus only among the controls. Left and right with nothing but this view
     * or the time bar focused become 30 s seeks through handleSeekKey. On other devices every key
     * takes the default path.
     */
    @Override
    public final boolean dispatchKeyEvent(final KeyEvent event) {
        if (event != null && ViewDialogUtils.isTvDevice(getContext())) {
            final int keyCode = event.getKeyCode();
            final int action = event.getAction();
            final DefaultTimeBar timeBar = this.timeBar;
            if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    && findFocus() == timeBar) {
                final View target = this.playPauseButton;
                if (target != null && target.isEnabled()) {
                    // The work is posted to the button instead of done during dispatch. When the
                    // button is missing or disabled, the event falls through to the normal path.
                    target.post(new DpadDownAction(0, this));
                    return true;
                }
            }

            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                final View focused = findFocus();
                if (TelevisionMainFragment.isDescendantOf(controlsLayout, focused)) {
                    final View next = FocusFinder2.findNextFocus(controlsLayout, focused,
                            keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? FOCUS_LEFT : FOCUS_RIGHT);
                    // Returning true with no neighbour keeps focus inside the controls at the ends
                    // of the row.
                    if (next == null) {
                        return true;
                    }
                    next.post(new PostedViewAction(15, next));
                    return true;
                }
            }
            if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                return super.dispatchKeyEvent(event);
            }
            // Left and right with a focused child other than the time bar keep their normal
            // meaning.
            final View focus = findFocus();
            if (focus != null && focus != this && focus != timeBar) {
                return super.dispatchKeyEvent(event);
            }
            return handleSeekKey(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Splits touches by where they start. A down inside any visible control group goes to the
     * children unchanged. A down elsewhere is consumed and becomes one of three gestures: a
     * horizontal swipe that seeks on release, a vertical drag that sets brightness (left half) or
     * volume (right half), or a tap that toggles the controls.
     */
    @Override
    public final boolean dispatchTouchEvent(final MotionEvent event) {
        if (event == null) {
            return false;
        }

        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
            // Remembered so a swipe-seek can restore controls that were showing before the swipe
            // hid them.
            wasControlsVisible = isControlsVisible();
            // Each group is tested in this view's coordinates, and hidden or zero-size groups
            // never count. With the controls hidden, every touch therefore counts as outside.
            touchOutsideControls = !isPointInside(R.id.fileone_exo_control_panel, touchDownX, touchDownY)
                    && !isPointInside(R.id.exo_center_controls, touchDownX, touchDownY)
                    && !isPointInside(R.id.exo_basic_controls, touchDownX, touchDownY)
                    && !isPointInside(R.id.exo_extra_controls, touchDownX, touchDownY)
                    && !isPointInside(R.id.exo_minimal_controls, touchDownX, touchDownY);
            verticalDragActive = false;
            horizontalSeekActive = false;
            touchMode = 0;
            // A new gesture cancels the pending gauge-end task left by the previous drag.
            removeCallbacks(gestureEndTask);
            if (touchOutsideControls) {
                return true;
            }
        }

        // Later events of a gesture that started on a control go to the children. This flag stays
        // set until ACTION_UP or ACTION_CANCEL.
        if (!touchOutsideControls) {
            return super.dispatchTouchEvent(event);
        }

        final int touchSlop = this.touchSlop;
        if (action == MotionEvent.ACTION_MOVE) {
            // Once a swipe is chosen, moves are swallowed; the seek amount is decided only at
            // ACTION_UP.
            if (horizontalSeekActive) {
                return true;
            }
            if (!verticalDragActive) {
                final float deltaX = event.getX() - touchDownX;
                final float deltaY = event.getY() - touchDownY;
                // Horizontal is tested before vertical, so a diagonal move that passes
                // isHorizontalSwipe never changes brightness or volume.
                if (isHorizontalSwipe(deltaX, deltaY)) {
                    horizontalSeekActive = true;
                    hideControls();
                    removeCallbacks(gestureEndTask);
                    gaugeView.setVisibility(GONE);
                    return true;
                }
                // Until vertical travel exceeds the slop and also exceeds horizontal travel,
                // nothing is decided and the move is consumed.
                if (Math.abs(deltaY) <= touchSlop || Math.abs(deltaY) <= Math.abs(deltaX)) {
                    return true;
                }

                // Left half adjusts brightness, right half adjusts volume.
                final int mode = touchDownX < getWidth() / 2f ? 1 : 2;
                // The half is judged from the down point, not the current point, and the mode
                // stays fixed for the rest of the gesture.
                touchMode = mode;
                verticalDragActive = true;
                hideControls();
                // Start values are captured once, so each move applies the total drag to them
                // instead of compounding.
                startBrightness = getCurrentWindowBrightness();
                audioManager = getAudioManager();
                maxVolume = audioManager == null ? 0 : audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                startVolume = audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                gaugeView.brightnessLevel = clamp(Math.round(startBrightness * 100f), 0, 100);
                gaugeView.invalidate();
                // Volume shows as a percentage of the stream maximum; for example, 5 of 15 gives
                // round(33.3) = 33. With no AudioManager or a zero maximum it shows 0.
                gaugeView.volumeLevel = clamp(maxVolume <= 0
                        ? 0
                        : clamp(Math.round(startVolume * 100f / maxVolume), 0, 100), 0, 100);
                gaugeView.invalidate();
                removeCallbacks(gestureEndTask);
                gaugeView.highlightState = mode;
                gaugeView.invalidate();
                gaugeView.setVisibility(VISIBLE);
                gaugeView.bringToFront();
                seekLabel.bringToFront();
            }

            // Fraction of the view height dragged, positive upward. Dragging up 250 px on a 1000
            // px view gives 0.25, and max(1, height) avoids dividing by zero.
            final float percent = (touchDownY - event.getY()) / Math.max(1f, getHeight());
            if (touchMode == 1) {
                // Brightness is floored at 0.01 so the window never goes fully dark; from 0.40
                // with a +0.25 drag it becomes 0.65.
                final float brightness = Math.max(0.01f, Math.min(1f, startBrightness + percent));
                Context context = getContext();
                Activity activity = null;
                // Walks the ContextWrapper chain to the hosting Activity, since the view's context
                // may wrap it.
                while (context instanceof ContextWrapper) {
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                        break;
                    }
                    context = ((ContextWrapper) context).getBaseContext();
                }
                if (activity != null && activity.getWindow() != null) {
                    final Window window = activity.getWindow();
                    final WindowManager.LayoutParams attributes = window.getAttributes();
                    // saveBrightness receives the window value from before this change.
                    WindowBrightness.saveBrightness(getContext(), attributes.screenBrightness);
                    attributes.screenBrightness = brightness;
                    final Context viewContext = getContext();
                    WindowBrightness.savedBrightness = Math.max(0.01f, Math.min(brightness, 1f));
                    WindowBrightness.brightnessApplied = true;
                    // The clamped level is also stored in the WindowBrightness statics and in
                    // private preferences. A failure getting the preferences only skips the save.
                    SharedPreferences preferences = null;
                    if (viewContext != null) {
                        try {
                            final Context appContext = viewContext.getApplicationContext();
                            preferences = (appContext != null ? appContext : viewContext)
                                    .getSharedPreferences("fileone_video_playback_adjustment", Context.MODE_PRIVATE);
                        } catch (RuntimeException ignored) {
                        }
                    }
                    if (preferences != null) {
                        preferences.edit().putFloat("video_brightness", WindowBrightness.savedBrightness).apply();
                    }
                    window.setAttributes(attributes);
                }
                gaugeView.brightnessLevel = clamp(Math.round(brightness * 100f), 0, 100);
                gaugeView.invalidate();
            } else if (touchMode == 2) {
                // Without a volume range there is nothing to set, so the gauge shows 0.
                if (audioManager == null || maxVolume <= 0) {
                    gaugeView.volumeLevel = clamp(0, 0, 100);
                    gaugeView.invalidate();
                    return true;
                }
                // Volume moves in whole steps of the stream range: from 5 of 15 with a 0.25 drag,
                // round(3.75 + 5) = 9. Flag 0 asks for no system volume UI, since the gauge shows
                // the level.
                final int volume = clamp(Math.round(percent * maxVolume + startVolume), 0, maxVolume);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                final int level = maxVolume <= 0 ? 0 : clamp(Math.round(volume * 100f / maxVolume), 0, 100);
                gaugeView.volumeLevel = clamp(level, 0, 100);
                gaugeView.invalidate();
            }
            // Each move re-shows the gauge on top and keeps the seek label above it.
            final int mode = touchMode;
            removeCallbacks(gestureEndTask);
            gaugeView.highlightState = mode;
            gaugeView.invalidate();
            gaugeView.setVisibility(VISIBLE);
            gaugeView.bringToFront();
            seekLabel.bringToFront();
            return true;
        }

        if (action == MotionEvent.ACTION_UP) {
            final float moveX = event.getX() - touchDownX;
            final float moveY = event.getY() - touchDownY;
            // A tap is a release within touchSlop of the down point, compared as squared distances
            // to avoid a square root.
            final boolean tap = moveX * moveX + moveY * moveY <= touchSlop * (float) touchSlop;
            final boolean releaseVerticalDrag = verticalDragActive;
            if (horizontalSeekActive) {
                final float swipeX = event.getX() - touchDownX;
                final float swipeY = event.getY() - touchDownY;
                // The release point is checked again, so a swipe that drifted back below the
                // threshold seeks nothing.
                if (isHorizontalSwipe(swipeX, swipeY)) {
                    final float horizontalThreshold = getWidth() * 0.12f;
                    // Long swipes seek 3 minutes and short ones 30 s. At density 3 on a 1080 px
                    // wide view, the long-swipe threshold is max(216, 129.6) = 216 px.
                    final long step = Math.abs(swipeX) >= Math.max(dp(72), horizontalThreshold)
                            ? 180_000L
                            : 30_000L;
                    seekBy(swipeX > 0f ? step : -step);
                    if (wasControlsVisible) {
                        showControls();
                    }
                }
            } else if (releaseVerticalDrag) {
                // The gauge stays visible for 700 ms after the drag ends.
                postDelayed(gestureEndTask, 700L);
            } else if (tap) {
                // Only a tap toggles the controls. A release that was neither a tap nor a decided
                // gesture does nothing.
                if (isControlsVisible()) {
                    hideControls();
                } else {
                    showControls();
                }
            }
            touchOutsideControls = false;
            verticalDragActive = false;
            horizontalSeekActive = false;
            touchMode = 0;
            return true;
        }

        // Cancel clears the same state as ACTION_UP but never seeks or toggles.
        if (action == MotionEvent.ACTION_CANCEL) {
            if (verticalDragActive) {
                postDelayed(gestureEndTask, 700L);
            }
            touchOutsideControls = false;
            verticalDragActive = false;
            horizontalSeekActive = false;
            touchMode = 0;
        }
        return true;
    }

    /**
     * Applies a pending external subtitle request. If pendingCallback is external and its extra
     * string equals a track's path or uri, the first such track becomes a manual selection. When
     * there is no request, it is not external, or no track matches, the method returns false and
     * changes nothing.
     */
    public final boolean selectCurrentSubtitle() {
        final TaskCallback task = pendingCallback;
        if (task == null) {
            return false;
        }
        final String selection = (String) task.extra;
        if (!task.isExternal() || TextUtils.isEmpty(selection)) {
            return false;
        }
        for (ExternalSubtitle track : (List<ExternalSubtitle>) subtitleTracks) {
            if (track != null && (TextUtils.equals(selection, track.path)
                    || TextUtils.equals(selection, track.uri))) {
                selectedSubtitle = track;
                subtitlesEnabled = true;
                autoSubtitleSelected = false;
                return true;
            }
        }
        return false;
    }

    public final boolean isControlsVisible() {
        return controlsLayout.getVisibility() == VISIBLE;
    }

    /**
     * On TV, focus search is resolved within the controls first; the framework searches the whole
     * hierarchy only when FocusFinder2 finds nothing.
     */
    @Override
    public final View focusSearch(final View focused, final int direction) {
        if (ViewDialogUtils.isTvDevice(getContext())) {
            final View target = FocusFinder2.findNextFocus(controlsLayout, focused, direction);
            if (target != null) {
                return target;
            }
        }
        return super.focusSearch(focused, direction);
    }

    /**
     * Fits the video aspect ratio inside the view and centres it. Width is tried first, and if the
     * height then overflows, height is fixed instead. For example, a 1920x1080 video in a
     * 1080x1920 view gives 1080x608 at top 656, so out = (0, 656, 1080, 1264). An unknown video
     * size fills the whole view, and every size is floored at 1 so the rect is never empty.
     */
    public final void computeVideoRect(final Rect out, final int viewWidth, final int viewHeight) {
        final int safeWidth = Math.max(1, viewWidth);
        final int safeHeight = Math.max(1, viewHeight);
        if (videoWidth <= 0 || videoHeight <= 0) {
            out.set(0, 0, safeWidth, safeHeight);
            return;
        }
        final float videoRatio = videoWidth / (float) videoHeight;
        int drawWidth = safeWidth;
        int drawHeight = Math.round(drawWidth / videoRatio);
        if (drawHeight > safeHeight) {
            drawHeight = safeHeight;
            drawWidth = Math.round(drawHeight * videoRatio);
        }
        drawWidth = clamp(drawWidth, 1, safeWidth);
        drawHeight = clamp(drawHeight, 1, safeHeight);
        final int left = Math.max(0, (safeWidth - drawWidth) / 2);
        final int top = Math.max(0, (safeHeight - drawHeight) / 2);
        out.set(left, top, left + Math.max(1, drawWidth), top + Math.max(1, drawHeight));
    }

    /**
     * Negative stored values read as 0.
     */
    public long getDurationMs() {
        return Math.max(0L, durationMs);
    }

    public long getRememberedPositionMs() {
        return Math.max(0L, rememberedPositionMs);
    }

    /**
     * Cancels the pending press reset and un-presses the remembered view before forgetting it.
     */
    public final void clearPressState() {
        removeCallbacks(pressResetTask);
        final View view = pressedView;
        if (view != null) {
            view.setPressed(false);
        }
        pressedView = null;
        pressDirection = 0;
        longPressFired = false;
    }

    /**
     * Stops an in-flight subtitle load from the main thread. Cancelling the Future interrupts the
     * worker, remove() drops it if it is still queued, and closing the registered stream unblocks
     * a read stuck in I/O that an interrupt alone may not end.
     */
    public final void cancelSubtitleLoad() {
        final Future task = subtitleTask;
        subtitleTask = null;
        if (task != null) {
            task.cancel(true);
            final ThreadPoolExecutor executor = threadPool;
            // remove() matches the queued Runnable, and submit queues the returned FutureTask
            // itself, hence the instanceof check.
            if (executor != null && (task instanceof Runnable)) {
                executor.remove((Runnable) task);
            }
        }
        final InputStream toClose;
        synchronized (subtitleLock) {
            toClose = activeSubtitleStream;
            activeSubtitleStream = null;
        }
        if (toClose != null) {
            try {
                toClose.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * A nav button is usable only when both a navigationListener exists and its flag is set.
     * Otherwise it stays visible but is dimmed to 35% and made unfocusable.
     */
    public final void setNavEnabled(final View view, final boolean enabled) {
        if (view == null) {
            return;
        }
        final boolean available = navigationListener != null && enabled;
        view.setVisibility(VISIBLE);
        view.setEnabled(available);
        view.setFocusable(available);
        view.setAlpha(available ? 1f : 0.35f);
    }

    /**
     * Hit-tests a control by mapping its bounds into this view's coordinates with
     * offsetDescendantRectToMyCoords. Hidden or zero-size controls never match.
     */
    public final boolean isPointInside(final int id, final float x, final float y) {
        if (controlsLayout == null) {
            return false;
        }
        final View target = controlsLayout.findViewById(id);
        if (target == null || !target.isShown() || target.getWidth() <= 0 || target.getHeight() <= 0) {
            return false;
        }
        final Rect localBounds = tmpRect;
        localBounds.set(0, 0, target.getWidth(), target.getHeight());
        offsetDescendantRectToMyCoords(target, localBounds);
        return localBounds.contains((int) x, (int) y);
    }

    /**
     * Returns the starting brightness for a drag, in the range 0.01 to 1. A window override of 0
     * or more is used directly. A negative one means the window follows the system, so the system
     * setting (0 to 255) is scaled; 128 gives about 0.50. Without an Activity window or a readable
     * setting it assumes 0.5.
     */
    private float getCurrentWindowBrightness() {
        Context context = getContext();
        Activity activity = null;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (activity == null || activity.getWindow() == null) {
            return 0.5f;
        }
        final WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        WindowBrightness.saveBrightness(getContext(), attributes.screenBrightness);
        final float current = attributes.screenBrightness;
        if (current >= 0f) {
            return Math.max(0.01f, Math.min(1f, current));
        }
        try {
            final int value = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            return Math.max(0.01f, Math.min(1f, value / 255f));
        } catch (RuntimeException | Settings.SettingNotFoundException ignored) {
            return 0.5f;
        }
    }

    /**
     * Selected rows get a translucent white background at alpha 80.
     */
    public final TextView createOptionView(final CharSequence text, final boolean selected) {
        final TextView option = new TextView(getContext());
        option.setText(text);
        option.setTextColor(Color.WHITE);
        option.setTextSize(15f);
        option.setSingleLine(true);
        option.setEllipsize(TextUtils.TruncateAt.END);
        option.setGravity(Gravity.CENTER_VERTICAL);
        option.setPadding(dp(12), dp(9), dp(12), dp(9));
        option.setBackgroundColor(selected ? Color.argb(80, 255, 255, 255) : Color.TRANSPARENT);
        return option;
    }

    /**
     * Detaching always releases the session, even if the surface callback already did. release
     * checks for a null player and executor, so a second call only bumps the counters again.
     */
    @Override
    public final void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateOverlayLayout();
    }

    @Override
    public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateVideoLayout();
    }

    public final void dismissPopup() {
        final PopupWindow current = popup;
        if (current != null) {
            current.dismiss();
            popup = null;
        }
    }

    /**
     * Rounds dp to pixels; 22 dp at density 2.75 is round(60.5) = 61 px.
     */
    public final int dp(final int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Seeks 30 s per D-pad left or right press, but only on TV with the controls hidden; with the
     * controls showing it returns false so the keys can navigate. ACTION_UP is consumed. Key
     * repeats arrive as further ACTION_DOWN events, each seeking again.
     */
    public final boolean handleSeekKey(final KeyEvent event) {
        if (!ViewDialogUtils.isTvDevice(getContext())) {
            return false;
        }
        final int keyCode = event.getKeyCode();
        if ((keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT)
                || isControlsVisible()) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            // Other actions use the plain FrameLayout dispatch, which skips this class's TV
            // rerouting.
            return super.dispatchKeyEvent(event);
        }
        seekBy(keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -30_000L : 30_000L);
        return true;
    }

    /**
     * Pinning shows the controls and keeps them up, since scheduleAutoHide skips pinned controls.
     * Unpinning restarts the 5 s timer.
     */
    public void setControlsPinned(final boolean pinned) {
        if (this.controlsPinned == pinned) {
            return;
        }
        this.controlsPinned = pinned;
        if (pinned) {
            showControls();
            return;
        }
        scheduleAutoHide();
    }

    /**
     * One worker, a queue of one, and AbortPolicy: with one load running and one waiting, another
     * submit throws RejectedExecutionException, which startSubtitleLoad turns into an empty
     * result. Because core threads may time out, the idle worker exits after 10 s.
     */
    public static ThreadPoolExecutor createExecutor() {
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 10L,
                TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(1),
                new ExecutorThreadFactory2(0),
                new ThreadPoolExecutor.AbortPolicy());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * min wins when min > max; for example, clamp(5, 10, 3) = 10.
     */
    public static int clamp(final int value, final int min, final int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * pause and flush drop queued audio before release. Each step ignores its own failure, so a
     * track in a bad state is still released.
     */
    public static void releaseTrack(final AudioTrack track) {
        if (track != null) {
            try {
                track.pause();
                track.flush();
            } catch (RuntimeException ignored) {
            }
            try {
                track.release();
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * Keeps non-null entries whose isValid() is true, in order. When nothing remains it returns
     * the immutable empty list, which callers must not modify.
     */
    public static List filterValidSubtitles(final ArrayList source) {
        if (source.isEmpty()) {
            return Collections.emptyList();
        }
        final ArrayList filtered = new ArrayList<>(source.size());
        final int size = source.size();
        for (int target = 0; target < size; target++) {
            final ExternalSubtitle item = (ExternalSubtitle) source.get(target);
            if (item != null && item.isValid()) {
                filtered.add(item);
            }
        }
        return filtered.isEmpty() ? Collections.emptyList() : filtered;
    }

    private AudioManager getAudioManager() {
        final Context context = getContext();
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Shows whole seconds only, with hours only when non-zero: 3,725,000 ms is "1:02:05", 65,000
     * ms is "01:05", and negative input shows "00:00". Locale.US keeps the digits ASCII.
     */
    public static String formatTime(final long valueMs) {
        final long totalSeconds = Math.max(0L, valueMs) / 1000L;
        final long seconds = totalSeconds % 60L;
        final long minutes = (totalSeconds / 60L) % 60L;
        final long hours = totalSeconds / 3600L;
        if (hours > 0L) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Tears down one playback session, after which startPlayback can start another. closed is set
     * first so callbacks that check it stop touching audio, and the two counters are bumped so
     * tasks and loads stamped with older values can be told apart.
     */
    public final void release() {
        setKeepScreenOn(false);
        closed = true;
        abandonAudioFocus();
        sessionId += 1;
        subtitleGeneration += 1;
        dismissPopup();
        removeCallbacks(autoHideTask);
        removeCallbacks(controlsHideTask);
        removeCallbacks(gestureEndTask);
        gaugeView.setVisibility(GONE);
        removeCallbacks(seekOverlayTask);
        seekLabel.setVisibility(GONE);
        clearPressState();
        touchOutsideControls = false;
        verticalDragActive = false;
        horizontalSeekActive = false;
        touchMode = 0;
        cancelSubtitleLoad();
        // The executor is shut down with interrupts and dropped; startSubtitleLoad builds a new
        // one when needed.
        final ThreadPoolExecutor executor = threadPool;
        if (executor != null) {
            executor.shutdownNow();
            threadPool = null;
        }
        subtitleOverlay.setVisibility(GONE);

        // The position is saved before the player is released, so a later startPlayback resumes
        // from it. If the getter fails, the earlier value is kept.
        final FfmpegAviNativePlayer activePlayer = player;
        if (activePlayer != null) {
            try {
                rememberedPositionMs = Math.max(0L, activePlayer.getPositionMs());
            } catch (RuntimeException ignored) {
            }
        }
        // The field is cleared before the old player's release() runs, so main-thread code sees no
        // player while it shuts down.
        stopAudio();
        player = null;
        running = false;
        if (activePlayer != null) {
            activePlayer.release();
        }
    }

    /**
     * Detaches the track under audioLock, then releases it under writeLock so a write in progress
     * on that track finishes first. onNativeAudioData rechecks the track identity under writeLock
     * and skips a detached track.
     */
    public final void stopAudio() {
        final AudioTrack toRelease;
        synchronized (audioLock) {
            toRelease = audioTrack;
            audioTrack = null;
        }
        synchronized (writeLock) {
            releaseTrack(toRelease);
        }
    }

    /**
     * Asks once for full media focus, reusing a single AudioFocusRequest whose changes go to
     * focusListener on the main handler. Without an AudioManager, playback is allowed anyway. On
     * the first grant, the becoming-noisy receiver is registered on the application context.
     */
    public final boolean requestAudioFocus() {
        if (audioFocused) {
            return true;
        }
        final AudioManager manager = getAudioManager();
        if (manager == null) {
            return true;
        }
        if (focusRequest == null) {
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                            .build())
                    .setOnAudioFocusChangeListener(focusListener, mainHandler)
                    .build();
        }
        audioFocused = manager.requestAudioFocus(focusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        if (audioFocused && !receiverRegistered) {
            final Context appContext = getContext().getApplicationContext();
            final IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            // RECEIVER_NOT_EXPORTED exists only from API 33, hence the version split.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(noisyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(noisyReceiver, filter);
            }
            receiverRegistered = true;
        }
        return audioFocused;
    }

    /**
     * Can be called when focus was never held. The receiver is unregistered only if it was
     * registered, and an IllegalArgumentException for an already removed receiver is ignored.
     */
    public final void abandonAudioFocus() {
        final AudioManager manager = getAudioManager();
        if (manager != null && focusRequest != null) {
            manager.abandonAudioFocusRequest(focusRequest);
        }
        audioFocused = false;
        focusDucked = false;
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                getContext().getApplicationContext().unregisterReceiver(noisyReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    public final void play() {
        setPaused(false);
    }

    public final void pause() {
        setPaused(true);
    }

    public final void togglePlayPause() {
        setPaused(!paused);
    }

    /**
     * The AndShow variants also re-arm the 5 s controls timer; plain play and pause leave the
     * controls alone.
     */
    public final void togglePlayPauseAndShow() {
        setPaused(!paused);
        scheduleAutoHide();
    }

    public final void pauseAndShow() {
        setPaused(true);
        scheduleAutoHide();
    }

    public final void playAndShow() {
        setPaused(false);
        scheduleAutoHide();
    }

    /**
     * Seeks relative to the live player position, or the remembered one when there is no player.
     * The target is floored at 0 and capped at the duration when known: at 10 s, -30 s goes to 0,
     * and at 1:55 of 2:00, +30 s goes to 2:00. The offset also becomes the on-screen feedback.
     */
    public final void seekBy(final long offsetMs) {
        final FfmpegAviNativePlayer activePlayer = player;
        final long current = activePlayer == null
                ? Math.max(0L, rememberedPositionMs)
                : activePlayer.getPositionMs();
        final long target = Math.max(0L, current + offsetMs);
        final long duration = durationMs;
        seekTo(duration > 0L ? Math.min(target, duration) : target, offsetMs);
        scheduleAutoHide();
    }

    /**
     * Updates the remembered position, player, time labels, time bar and subtitle together, so the
     * UI shows the target before the player reports it. A feedbackMs of 0 means no overlay.
     */
    public final void seekTo(final long positionMs, final long feedbackMs) {
        rememberedPositionMs = Math.max(0L, positionMs);
        final FfmpegAviNativePlayer activePlayer = player;
        if (activePlayer != null) {
            activePlayer.seekTo(positionMs);
        }
        updateTimeLabels(positionMs, durationMs);
        final long duration = durationMs;
        // The buffered mark is set to the position too, since no separate buffering figure is
        // tracked.
        if (duration > 0L && timeBar != null) {
            timeBar.setDuration(duration);
            timeBar.setBufferedPosition(positionMs);
            timeBar.setPosition(positionMs);
        }
        updateSubtitleText(positionMs);
        if (feedbackMs != 0L) {
            removeCallbacks(seekOverlayTask);
            // Whole seconds with a sign, such as "+30s" or "-180s"; removing the task first
            // restarts its 650 ms delay on repeated seeks.
            seekLabel.setText((feedbackMs > 0L ? "+" : "-") + (Math.abs(feedbackMs) / 1000L) + "s");
            seekLabel.setVisibility(VISIBLE);
            seekLabel.bringToFront();
            postDelayed(seekOverlayTask, 650L);
        }
    }

    /**
     * The icon shows the action a press would take: play while paused, pause while playing.
     */
    public final void updatePlayPauseIcon() {
        if (playPauseButton == null) {
            return;
        }
        playPauseButton.setImageResource(paused
                ? R.drawable.exo_icon_play
                : R.drawable.exo_icon_pause);
        playPauseButton.setContentDescription(getResources()
                .getString(paused
                        ? R.string.fileone_video_ffmpeg_avi_play
                        : R.string.fileone_video_ffmpeg_avi_pause));
    }

    /**
     * Pulls duration and position from the player into the fields, time bar, labels and subtitle.
     * A non-positive duration leaves the time bar unchanged, and the duration label shows "--:--".
     */
    public final void syncPlayerState() {
        final FfmpegAviNativePlayer activePlayer = player;
        if (activePlayer != null && !updatesSuspended) {
            final long total = activePlayer.getDurationMs();
            final long position = activePlayer.getPositionMs();
            durationMs = total;
            rememberedPositionMs = Math.max(0L, position);
            if (total > 0L && timeBar != null) {
                timeBar.setDuration(total);
                timeBar.setBufferedPosition(position);
                timeBar.setPosition(position);
            }
            updateTimeLabels(position, total);
            updateSubtitleText(position);
        }
    }

    public final void updateTimeLabels(final long positionMs, final long durationMs) {
        if (positionText != null) {
            positionText.setText(formatTime(positionMs));
        }
        if (durationText != null) {
            durationText.setText(durationMs > 0L ? formatTime(durationMs) : "--:--");
        }
    }

    /**
     * Shows the cue covering positionMs, or hides the overlay. The first search counts cues with
     * startMs at or before the position. The second search, run only when maxEndMs at the last of
     * those exceeds the position, finds the first such entry past the position; it relies on
     * maxEndMs being non-decreasing. For cues starting at 0, 2000 and 5000, position 3000 counts
     * 2, so last = 1.
     */
    public final void updateSubtitleText(final long positionMs) {
        if (subtitlesEnabled) {
            final SubtitleCueIndex index = cueIndex;
            if (index != null && !index.cues.isEmpty()) {
                final long[] maxEndMs = index.maxEndMs;
                final List cues = index.cues;
                // Count the cues that start at or before the position.
                int low = 0;
                int high = cues.size();
                while (low < high) {
                    final int mid = (high - low) / 2 + low;
                    if (((SubtitleCue) cues.get(mid)).startMs <= positionMs) {
                        low = mid + 1;
                    } else {
                        high = mid;
                    }
                }
                int last = low - 1;
                SubtitleCue cue = null;
                // If even the last end bound among started cues is not past the position, no
                // started cue can cover it.
                if (last >= 0 && maxEndMs[last] > positionMs) {
                    // Find the first of those cues whose end bound lies after the position.
                    int first = 0;
                    while (first < last) {
                        final int mid = (last - first) / 2 + first;
                        if (maxEndMs[mid] > positionMs) {
                            last = mid;
                        } else {
                            first = mid + 1;
                        }
                    }
                    cue = (SubtitleCue) cues.get(first);
                    // The chosen cue must itself cover the position, so a gap between cues hides
                    // the overlay.
                    if (positionMs < cue.startMs || positionMs >= cue.endMs) {
                        cue = null;
                    }
                }
                if (cue != null) {
                    subtitleOverlay.setText(cue.text);
                    subtitleOverlay.setVisibility(VISIBLE);
                    return;
                }
            }
        }
        // Disabled subtitles, an empty index and no covering cue all clear the overlay text as
        // well.
        subtitleOverlay.setVisibility(GONE);
        subtitleOverlay.setText(null);
    }

    /**
     * Wires one rewind (-1) or fast-forward (1) control to click and touch listeners with the same
     * direction. The "with amount" buttons are labelled 10, with plural accessibility text for 10
     * seconds; other ids keep their layout labels.
     */
    public final void setupSeekButton(final int id, final int direction) {
        final View button = controlsLayout.findViewById(id);
        if (button == null) {
            return;
        }
        if (button instanceof Button
                && (id == R.id.exo_rew_with_amount
                || id == R.id.exo_ffwd_with_amount)) {
            final Button textButton = (Button) button;
            final int seconds = 10;
            textButton.setText(String.valueOf(seconds));
            textButton.setContentDescription(getResources().getQuantityString(
                    direction < 0
                            ? R.plurals.exo_controls_rewind_by_amount_description
                            : R.plurals.exo_controls_fastforward_by_amount_description,
                    seconds,
                    seconds));
        }
        button.setOnClickListener(new SeekClickListener(this, direction, 0));
        button.setOnTouchListener(new RepeatTouchListener(this, direction, 0));
    }

    /**
     * Starts a native player on the current surface from rememberedPositionMs. It needs a source,
     * a ready and valid surface, and no running session; otherwise it returns, and a later
     * surfaceCreated or call can retry. Failures while starting go through onNativeError rather
     * than being thrown.
     */
    public final void startPlayback() {
        if (running || !surfaceReady || TextUtils.isEmpty(source)) {
            return;
        }
        final Surface surface = surfaceView.getHolder().getSurface();
        if (surface == null || !surface.isValid()) {
            return;
        }
        try {
            // closed is cleared so the new session's callbacks are accepted again after an earlier
            // release.
            closed = false;
            final ThreadPoolExecutor executor = threadPool;
            if (executor == null || executor.isShutdown() || threadPool.isTerminated()) {
                startSubtitleLoad();
            }
            // Refused focus starts the session paused rather than failing it.
            if (!paused && !requestAudioFocus()) {
                applyPaused(true);
            }
            player = new FfmpegAviNativePlayer(this);
            player.start(source, surface, rememberedPositionMs);
            // Any pause state, including one set just above, predates this player, so it is passed
            // on directly.
            if (paused) {
                player.setPaused(true);
            }
            running = true;
            setKeepScreenOn(!paused);
            removeCallbacks(autoHideTask);
            syncPlayerState();
            if (running && !paused && !closed) {
                postDelayed(autoHideTask, 500L);
            }
        } catch (RuntimeException e) {
            onNativeError(e.getMessage());
        }
    }

    /**
     * Begins loading the selected external subtitle under a new generation. The generation is
     * bumped before cancelling, so a still-running load fails its next check. The cue index is
     * cleared and the overlay refreshed at once, so old cues stop showing even when nothing new
     * loads.
     */
    public final void startSubtitleLoad() {
        final ExternalSubtitle target = selectedSubtitle;
        final int generation = subtitleGeneration + 1;
        subtitleGeneration = generation;
        cancelSubtitleLoad();
        cueIndex = SubtitleCueIndex.EMPTY;
        updateSubtitleButton();
        final FfmpegAviNativePlayer activePlayer = player;
        updateSubtitleText(activePlayer == null ? rememberedPositionMs : activePlayer.getPositionMs());
        // Disabled subtitles, no selection, or an empty uri stop here with the index left empty.
        if (!subtitlesEnabled || target == null || TextUtils.isEmpty(target.uri)) {
            return;
        }
        final ThreadPoolExecutor executor = threadPool;
        if (executor == null || executor.isShutdown() || threadPool.isTerminated()) {
            threadPool = createExecutor();
        }
        try {
            // The worker receives the generation, so results from a superseded load can be
            // recognised.
            subtitleTask = threadPool.submit(new FileTaskRunnable(generation, 0, this, target));
        } catch (RejectedExecutionException ignored) {
            // A full queue is treated as an empty load and posted with the same generation.
            post(new TrackListUpdateTask(this, generation, Collections.emptyList()));
        }
    }

    /**
     * Runs on the executor thread. It opens the source, registers it as activeSubtitleStream so
     * cancelSubtitleLoad can close it, and reads it whole in 8 KiB chunks. It stops with
     * InterruptedIOException when the view closes, the generation moves on or the thread is
     * interrupted, and with IOException past 8 MiB.
     */
    public final String loadSubtitleText(final String url, final int generation) throws IOException {
        InputStream input = null;
        try {
            input = openSource(url);
            if (input == null) {
                throw new IOException("Missing subtitle stream");
            }
            synchronized (subtitleLock) {
                // Checked under the lock, so a cancel cannot miss this stream: either the cancel
                // sees it registered, or this check sees the bumped generation.
                if (closed || generation != subtitleGeneration || Thread.currentThread().isInterrupted()) {
                    throw new InterruptedIOException("Subtitle load cancelled");
                }
                activeSubtitleStream = input;
            }
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int total = 0;
            int read;
            while ((read = input.read(buffer)) != -1) {
                if (generation != subtitleGeneration || Thread.currentThread().isInterrupted()) {
                    throw new InterruptedIOException("Subtitle load cancelled");
                }
                total += read;
                // The limit is checked before writing, so no more than 8 MiB is ever buffered.
                if (total > 8 * 1024 * 1024) {
                    throw new IOException("Subtitle is too large");
                }
                output.write(buffer, 0, read);
            }
            return MiscUtils.decodeBytesToString(output.toByteArray());
        } finally {
            // Clears the field only if it still holds this stream, so a newer load's registration
            // is kept.
            if (input != null) {
                synchronized (subtitleLock) {
                    if (activeSubtitleStream == input) {
                        activeSubtitleStream = null;
                    }
                }
                input.close();
            }
        }
    }

    /**
     * http and https open a URL connection with 5 s connect and read timeouts. file URIs use a
     * file stream, and content URIs use the ContentResolver. Anything else, including a string
     * with no scheme, is opened as a plain file path. A null from the ContentResolver is reported
     * by the caller as a missing stream.
     */
    public final InputStream openSource(final String url) throws IOException {
        final Uri value = Uri.parse(url);
        final String scheme = value == null ? null : value.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            final URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(5_000);
            connection.setReadTimeout(5_000);
            return connection.getInputStream();
        }
        if ("file".equalsIgnoreCase(scheme)) {
            return new FileInputStream(new File(value.getPath()));
        }
        if ("content".equalsIgnoreCase(scheme)) {
            return getContext().getContentResolver().openInputStream(value);
        }
        return new FileInputStream(new File(url));
    }

    /**
     * The button stays visible but is disabled and dimmed without tracks. It shows as selected
     * only when a track is enabled and chosen.
     */
    public final void updateSubtitleButton() {
        if (subtitleButton == null) {
            return;
        }
        final boolean hasTracks = subtitleTracks != null && !subtitleTracks.isEmpty();
        subtitleButton.setVisibility(VISIBLE);
        subtitleButton.setEnabled(hasTracks);
        subtitleButton.setFocusable(hasTracks);
        subtitleButton.setAlpha(hasTracks ? 1f : 0.35f);
        subtitleButton.setSelected(hasTracks && subtitlesEnabled && selectedSubtitle != null);
        if (settingsButton != null) {
            settingsButton.setVisibility(GONE);
        }
    }

    /**
     * Builds a menu with Auto (mode 1), None (mode 2) and one row per track (mode 3), marking the
     * current choice. Auto is marked while automatic selection is on, and a track is marked only
     * when chosen manually. With no tracks it shows emptyMessage as a toast, if given, and returns
     * false.
     */
    public final boolean showSubtitleMenu(final CharSequence emptyMessage) {
        if (subtitleTracks != null && !subtitleTracks.isEmpty()) {
            dismissPopup();
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(dp(6), dp(6), dp(6), dp(6));
            addOption(content, getResources().getText(R.string.fileone_video_subtitle_auto),
                    null, 1, subtitlesEnabled && autoSubtitleSelected);
            addOption(content, getResources().getText(R.string.exo_track_selection_none),
                    null, 2, !subtitlesEnabled);
            for (ExternalSubtitle item : (List<ExternalSubtitle>) subtitleTracks) {
                String source = item == null ? "" : item.uri;
                String label = item == null ? "" : item.label;
                // A row's label falls back to the last path segment of its uri, then to the whole
                // uri.
                if (TextUtils.isEmpty(label)) {
                    Uri subtitleUri = Uri.parse(source);
                    label = subtitleUri == null ? null : subtitleUri.getLastPathSegment();
                    if (TextUtils.isEmpty(label)) {
                        label = source;
                    }
                }
                addOption(content, label, item, 3,
                        subtitlesEnabled && !autoSubtitleSelected && item == selectedSubtitle);
            }
            // Anchors on the subtitle button if it is showing, else on the settings button, else
            // on this view.
            View anchor = subtitleButton != null && subtitleButton.isShown()
                    ? subtitleButton
                    : (settingsButton == null ? this : settingsButton);
            showPopup(content, anchor);
            return true;
        }
        if (!TextUtils.isEmpty(emptyMessage)) {
            Toast.makeText(getContext(), emptyMessage, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Sizes the menu to at most 260 dp wide and 320 dp tall within the visible frame minus 12 dp
     * margins. It then places the menu above the anchor with right edges aligned, clamped inside
     * the frame. At density 1 with a 1080x1920 frame, an anchor at (900, 1700) that is 100 px
     * wide, and 400 px of content, the size is 260x320, x = 1000 - 260 = 740 and y = 1700 - 320 -
     * 12 = 1368.
     */
    public final void showPopup(final LinearLayout content, final View anchor) {
        final ScrollView popupContent = new ScrollView(getContext());
        popupContent.setFillViewport(false);
        popupContent.setVerticalScrollBarEnabled(true);
        popupContent.setBackground(roundedBackground(210, 10));
        popupContent.addView(content, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        final Rect visibleFrame = new Rect();
        anchor.getWindowVisibleDisplayFrame(visibleFrame);
        // An empty frame falls back to the full display size.
        if (visibleFrame.isEmpty()) {
            visibleFrame.set(0, 0, getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
        }
        final int margin = dp(12);
        final int preferredWidth = dp(260);
        final int maxWidth = Math.min(preferredWidth, Math.max(1, visibleFrame.width() - margin * 2));
        // Measured at the exact width with unbounded height, to learn the full content height
        // before capping it.
        popupContent.measure(
                MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        final int rawWidth = maxWidth;
        final int rawHeight = popupContent.getMeasuredHeight();
        final int maxHeight = dp(320);
        final int width = Math.min(rawWidth, Math.max(1, visibleFrame.width() - margin * 2));
        final int height = Math.max(1, Math.min(rawHeight, Math.min(maxHeight, Math.max(1, visibleFrame.height() - margin * 2))));
        final int minX = visibleFrame.left + margin;
        final int minY = visibleFrame.top + margin;
        final int maxX = Math.max(minX, visibleFrame.right - width - margin);
        final int maxY = Math.max(minY, visibleFrame.bottom - height - margin);
        final int x = clamp(location[0] + anchor.getWidth() - width, minX, maxX);
        final int y = clamp(location[1] - height - margin, minY, maxY);
        final Rect popupBounds = new Rect(x, y, x + width, y + height);
        // Focusable, so the popup takes key and back events; touches outside dismiss it.
        popup = new PopupWindow(popupContent, popupBounds.width(), popupBounds.height(), true);
        popup.setOutsideTouchable(true);
        popup.setClippingEnabled(true);
        popup.setBackgroundDrawable(roundedBackground(1, 1));
        popup.showAtLocation(this, Gravity.NO_GRAVITY, popupBounds.left, popupBounds.top);
    }

    /**
     * Black fill at the given alpha, rounded corners, and a grey border at least 1 px wide.
     */
    public final GradientDrawable roundedBackground(final int alpha, final int radiusDp) {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.argb(alpha, 0, 0, 0));
        drawable.setCornerRadius(dp(radiusDp));
        drawable.setStroke(Math.max(1, dp(1)), Color.argb(120, 180, 180, 180));
        return drawable;
    }

    /**
     * Resizes the surface to the centred aspect-fit rect. It is skipped until both the view and
     * video sizes are known, which leaves the surface full-size.
     */
    public final void updateVideoLayout() {
        if (surfaceView == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        final int targetWidth = getWidth();
        final int targetHeight = getHeight();
        computeVideoRect(videoRect, targetWidth, targetHeight);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                Math.max(1, videoRect.width()),
                Math.max(1, videoRect.height()));
        params.gravity = Gravity.CENTER;
        surfaceView.setLayoutParams(params);
        updateOverlayLayout();
    }

    /**
     * Places subtitles just above the video's bottom edge and within its width, and lifts them
     * above the control panel when it is visible. The gap under the video is 6% of its height,
     * kept within 18 to 64 dp. At density 1, a 608 px video ending at 1264 in a 1920 px view gives
     * 656 + 36 = 692 px; a panel at 1700 would ask for 228, so 692 stays.
     */
    public final void updateOverlayLayout() {
        if (subtitleOverlay == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        computeVideoRect(videoRect, viewWidth, viewHeight);
        final int horizontalMargin = dp(22);
        final int overlayParentHeight = getHeight();
        final int videoBottom = videoRect.bottom;
        final int videoHeight = videoRect.height();
        int controlsTop = -1;
        if (isControlsVisible()) {
            final View controlsPanel = controlsLayout == null
                    ? null
                    : controlsLayout.findViewById(R.id.fileone_exo_control_panel);
            if (controlsPanel != null
                    && controlsPanel.isShown()
                    && controlsPanel.getWidth() > 0
                    && controlsPanel.getHeight() > 0) {
                tmpRect.set(0, 0, controlsPanel.getWidth(), controlsPanel.getHeight());
                offsetDescendantRectToMyCoords(controlsPanel, tmpRect);
                controlsTop = tmpRect.top;
            }
        }
        final int videoBasedMarginPx = dp(18);
        final int gapPx = dp(64);
        final int overlapPx = dp(8);
        final int safeViewportHeight = Math.max(1, overlayParentHeight);
        final int minMargin = Math.max(0, videoBasedMarginPx);
        final int maxMargin = Math.max(minMargin, gapPx);
        final int videoBasedMargin = clamp(Math.round(Math.max(1, videoHeight) * 0.06f),
                minMargin,
                maxMargin);
        final int safeVideoBottom = clamp(videoBottom, 0, safeViewportHeight);
        int bottomMargin = Math.max(0, safeViewportHeight - safeVideoBottom + videoBasedMargin);
        // Keep the subtitle above the visible control panel.
        if (controlsTop > 0 && controlsTop < safeViewportHeight) {
            bottomMargin = Math.max(bottomMargin, safeViewportHeight - controlsTop + Math.max(0, overlapPx));
        }
        final LayoutParams overlayParams = (LayoutParams) subtitleOverlay.getLayoutParams();
        final int newLeft = Math.max(horizontalMargin, horizontalMargin + videoRect.left);
        final int newRight = Math.max(horizontalMargin, horizontalMargin + getWidth() - videoRect.right);
        // Params are reassigned only on change, since this runs inside onLayout and
        // setLayoutParams requests another layout.
        if (overlayParams.leftMargin != newLeft
                || overlayParams.rightMargin != newRight
                || overlayParams.bottomMargin != bottomMargin) {
            overlayParams.leftMargin = newLeft;
            overlayParams.rightMargin = newRight;
            overlayParams.bottomMargin = bottomMargin;
            subtitleOverlay.setLayoutParams(overlayParams);
        }
    }

    /**
     * Rounded translucent black backdrop (alpha 120, 24 dp corners) for one control group.
     */
    public final void styleControl(final int id) {
        final View view = controlsLayout.findViewById(id);
        if (view != null) {
            final GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.argb(120, 0, 0, 0));
            drawable.setCornerRadius(dp(24));
            view.setBackground(drawable);
        }
    }

    /**
     * Captures sessionId with the reported duration and size, and hands them to the main thread in
     * a PreparedTask.
     */
    private void onNativePrepared(final long durationMs, final int width, final int height) {
        final int token = sessionId;
        post(new PreparedTask(this, token, durationMs, width, height));
    }

    /**
     * Replaces the AudioTrack for a new PCM format: 16-bit, mono for one channel and stereo for
     * any other count, with the sample rate floored at 8000 Hz. The buffer is at least sampleRate
     * bytes; 44100 Hz stereo gives 44100 bytes, about 0.25 s. The new track is swapped in under
     * audioLock, or released instead if the view closed meanwhile.
     */
    private void onNativeAudioFormat(final int sampleRate, final int channelCount) {
        if (closed) {
            return;
        }
        // The old track is detached first, so audio data arriving during the rebuild finds no
        // track and is dropped.
        stopAudio();
        final int safeSampleRate = Math.max(8_000, sampleRate);
        final int channelConfig = channelCount == 1
                ? AudioFormat.CHANNEL_OUT_MONO
                : AudioFormat.CHANNEL_OUT_STEREO;
        final int minimumBuffer = Math.max(
                AudioTrack.getMinBufferSize(safeSampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT),
                safeSampleRate);
        AudioTrack newTrack = null;
        try {
            newTrack = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setSampleRate(safeSampleRate)
                            .setChannelMask(channelConfig)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .build())
                    .setBufferSizeInBytes(minimumBuffer)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build();
            if (!paused) {
                newTrack.play();
            }
            boolean discard;
            AudioTrack oldTrack = null;
            synchronized (audioLock) {
                discard = closed;
                if (!discard) {
                    oldTrack = audioTrack;
                    audioTrack = newTrack;
                }
            }
            if (discard) {
                releaseTrack(newTrack);
            } else {
                releaseTrack(oldTrack);
            }
        } catch (RuntimeException e) {
            // A track that failed to build or start is released, and the failure is reported
            // unless the view is closing.
            releaseTrack(newTrack);
            if (!closed) {
                onNativeError(e.getMessage());
            }
        }
    }

    /**
     * Writes one block of 16-bit PCM to the current track; blocks are dropped while paused or
     * closed, or when there is no track. The write runs under writeLock after confirming the track
     * is still current, so it never lands on a track that stopAudio has detached. In stream mode
     * the write can block until the track accepts the data.
     */
    private void onNativeAudioData(final byte[] samples) {
        if (closed || paused || samples == null || samples.length == 0) {
            return;
        }
        AudioTrack activeTrack;
        synchronized (audioLock) {
            activeTrack = closed ? null : audioTrack;
        }
        if (activeTrack == null) {
            return;
        }
        try {
            synchronized (writeLock) {
                synchronized (audioLock) {
                    if (closed || activeTrack != audioTrack) {
                        return;
                    }
                }
                activeTrack.write(samples, 0, samples.length);
            }
        } catch (RuntimeException e) {
            // Errors are reported only for the still-current track; a track swapped or closed
            // mid-write fails quietly.
            boolean currentTrack;
            synchronized (audioLock) {
                currentTrack = !closed && activeTrack == audioTrack;
            }
            if (currentTrack) {
                onNativeError(e.getMessage());
            }
        }
    }

    /**
     * Drops queued audio after a jump in the stream by pausing and flushing the current track,
     * then resumes it unless paused. All of this happens under writeLock, so no write interleaves.
     */
    private void onNativeAudioDiscontinuity() {
        synchronized (writeLock) {
            AudioTrack activeTrack;
            synchronized (audioLock) {
                activeTrack = closed ? null : audioTrack;
            }
            if (activeTrack == null) {
                return;
            }
            try {
                activeTrack.pause();
                activeTrack.flush();
                if (!paused) {
                    activeTrack.play();
                }
            } catch (RuntimeException e) {
                if (!closed) {
                    onNativeError(e.getMessage());
                }
            }
        }
    }

    /**
     * Receives parallel arrays, one entry per audio stream, and returns the stream index to
     * decode. Missing or mismatched arrays, or a closed view, return defaultStreamIndex without
     * posting anything. Otherwise it tries to honour audioSelection and posts the track list and
     * choice to the main thread with sessionId; the last task argument is true when no stored
     * selection matched.
     */
    private int onNativeAudioTracks(final int[] streamIndexes, final int[] streamIds,
                                    final String[] languages, final String[] codecNames,
                                    final int[] sampleRates, final int defaultStreamIndex) {
        if (closed || streamIndexes == null || streamIds == null || languages == null
                || codecNames == null || sampleRates == null) {
            return defaultStreamIndex;
        }
        final int count = streamIndexes.length;
        if (streamIds.length != count || languages.length != count
                || codecNames.length != count || sampleRates.length != count) {
            return defaultStreamIndex;
        }
        final ArrayList nativeTracks = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            // The loop index is stored as each track's ordinal, its position in this list.
            nativeTracks.add(new AudioCodecInfo(streamIndexes[index], streamIds[index],
                    languages[index], codecNames[index], sampleRates[index], index));
        }
        int selectedStreamIndex = defaultStreamIndex;
        boolean selectedByKey = false;
        final AudioSelection selection = audioSelection;
        // Only a selection whose primary is "track" names a specific stream; anything else keeps
        // the default.
        if (selection != null && "track".equals((String) selection.primary)) {
            final TrackInfo2 item = (TrackInfo2) selection.secondary;
            if (item != null) {
                final int preferredOrdinal = item.ordinal;
                AudioCodecInfo match = null;
                if (item.isValid()) {
                    // Prefer an exact id match, then the same position, then a single matching track.
                    final int size = nativeTracks.size();
                    for (int index = 0; index < size && match == null; index++) {
                        final AudioCodecInfo candidate = (AudioCodecInfo) nativeTracks.get(index);
                        // Ids are compared in the form "ffmpeg-audio:" followed by the stream id.
                        if (candidate != null && !TextUtils.isEmpty(item.id)
                                && TextUtils.equals(item.id, "ffmpeg-audio:" + candidate.streamId)) {
                            match = candidate;
                        }
                    }
                    if (match == null && preferredOrdinal >= 0) {
                        for (int index = 0; index < size && match == null; index++) {
                            final AudioCodecInfo candidate = (AudioCodecInfo) nativeTracks.get(index);
                            if (candidate != null && candidate.ordinal == preferredOrdinal
                                    && candidate.matches(item)) {
                                match = candidate;
                            }
                        }
                    }
                    // Two or more matching tracks give no match, which leaves the default stream.
                    if (match == null) {
                        AudioCodecInfo uniqueMatch = null;
                        for (int index = 0; index < size; index++) {
                            final AudioCodecInfo candidate = (AudioCodecInfo) nativeTracks.get(index);
                            if (candidate != null && candidate.matches(item)) {
                                if (uniqueMatch != null) {
                                    uniqueMatch = null;
                                    break;
                                }
                                uniqueMatch = candidate;
                            }
                        }
                        match = uniqueMatch;
                    }
                }
                if (match != null) {
                    selectedStreamIndex = match.streamIndex;
                    selectedByKey = true;
                }
            }
        }
        final int token = sessionId;
        post(new TracksAvailableTask(this, token, nativeTracks, defaultStreamIndex,
                selectedStreamIndex, !selectedByKey));
        return selectedStreamIndex;
    }

    private void onNativeStatus(final String text) {
        // Status text is handed to the main thread with the session token.
        final int token = sessionId;
        post(new StatusTask(this, token, text));
    }

    private void onNativeCompleted() {
        // Completion is handed to the main thread with the session token.
        final int token = sessionId;
        post(new PlaybackCompletionTask(this, token));
    }

    /**
     * Also used for this view's own failures. The message may be null when the exception carried
     * none.
     */
    private void onNativeError(final String message) {
        final int token = sessionId;
        post(new MultiTaskRunnable(token, 1, this, message));
    }

    /**
     * A new surface clears the ended flag and starts playback if a source is set.
     */
    @Override
    public final void surfaceCreated(final SurfaceHolder holder) {
        surfaceReady = true;
        playbackEnded = false;
        startPlayback();
    }

    @Override
    public final void surfaceChanged(final SurfaceHolder holder, final int format,
                                     final int width, final int height) {
        // Surface size changes re-fit the video rect.
        updateVideoLayout();
    }

    /**
     * The native player draws into this surface, so the whole session is released with it.
     * surfaceReady blocks restarts until a new surface arrives.
     */
    @Override
    public final void surfaceDestroyed(final SurfaceHolder holder) {
        surfaceReady = false;
        release();
    }

    public void setPreviewTopFocusId(final int id) {
        DisplayUtils.linkPlayerControlFocus(controlsLayout, id);
    }

    public void setListener(final PlayerEventListener3 listener) {
        this.listener = listener;
    }

    /**
     * The nav buttons are re-evaluated, because their availability depends on the listener.
     */
    public void setPreviewNavigationListener(final PreviewNavigationListener navigationListener) {
        this.navigationListener = navigationListener;
        setNavEnabled(prevButton, prevEnabled);
        setNavEnabled(nextButton, nextEnabled);
    }

    /**
     * The listener is told only on a hidden-to-visible change, while the auto-hide timer is
     * re-armed on every call.
     */
    public final void showControls() {
        final boolean wasVisible = isControlsVisible();
        controlsLayout.setVisibility(VISIBLE);
        updateOverlayLayout();
        scheduleAutoHide();
        if (!wasVisible) {
            final PlayerEventListener3 eventListener = listener;
            if (eventListener != null) {
                eventListener.setControlsVisible(true);
            }
        }
    }

    /**
     * The auto-hide task is removed, so it cannot fire after an explicit hide; the listener hears
     * only a visible-to-hidden change.
     */
    public final void hideControls() {
        final boolean wasVisible = isControlsVisible();
        removeCallbacks(controlsHideTask);
        controlsLayout.setVisibility(GONE);
        updateOverlayLayout();
        if (wasVisible) {
            final PlayerEventListener3 eventListener = listener;
            if (eventListener != null) {
                eventListener.setControlsVisible(false);
            }
        }
    }

    /**
     * Always cancels first, so repeated calls restart the 5 s delay instead of stacking it.
     */
    public final void scheduleAutoHide() {
        removeCallbacks(controlsHideTask);
        if (isControlsVisible() && !controlsPinned) {
            postDelayed(controlsHideTask, 5_000L);
        }
    }

    /**
     * A swipe is horizontal once it covers max(24 dp, 3 x touchSlop) and its horizontal travel is
     * at least 1.35 times its vertical travel. At density 1 with slop 8 the threshold is 24, and
     * dx 100 with dy 60 qualifies, since 60 x 1.35 = 81.
     */
    public final boolean isHorizontalSwipe(final float deltaX, final float deltaY) {
        final float absX = Math.abs(deltaX);
        final float absY = Math.abs(deltaY);
        final float threshold = Math.max(dp(24), touchSlop * 3f);
        return absX >= threshold && absX >= absY * 1.35f;
    }

    /**
     * Moves to the next or previous item only when a listener exists and that direction is
     * enabled; otherwise it just re-arms auto-hide. The session is released before the listener
     * runs, so this player is stopped first.
     */
    public final void onNavigate(final boolean next) {
        final PreviewNavigationListener listener = navigationListener;
        final boolean enabled = next ? nextEnabled : prevEnabled;
        if (listener == null || !enabled) {
            scheduleAutoHide();
        } else {
            release();
            if (next) {
                listener.onNext();
            } else {
                listener.onPrevious();
            }
        }
    }
}
