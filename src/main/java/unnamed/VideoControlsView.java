/*
 * Extends the media3 PlayerView into a full video surface with touch gestures, remote-key
 * handling, track menus and an error panel, and lets an attached FfmpegAviFallbackView take over
 * playback. Touch input enters through dispatchTouchEvent, which sorts each touch into a tap, a
 * double tap, a horizontal seek swipe or a vertical brightness or volume swipe, and drives the
 * overlays built in the constructor. Key input enters through dispatchKeyEvent and ends in
 * handleMediaKey. Most playback actions check fallbackView first and delegate to it, otherwise
 * they use getPlayer(). Gesture state lives in public fields shared across touch events and posted
 * runnables, and resetGestureState returns the gesture flags to idle.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.CaptioningManager;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.DefaultTrackNameProvider;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;
import androidx.media3.ui.TrackSelectionDialogBuilder;

import com.jalsabex.app.R;
import com.jalsabex.filepreview.videoviewer.TrackSelectionListener;
import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;
import com.jalsabex.filepreview.videoviewer.FfmpegAviLibrary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class VideoControlsView extends PlayerView implements ScrollableLayout, TouchPreviewView {

  /**
   * Colour constants for the rounded scrims, panels, subtitle outline and dialogs built below; the
   * first argument of argb is alpha, so 120 means about 47% opaque.
   */
  public static final int scrimColor = Color.argb(120, 0, 0, 0);
  public static final int subtitleEdgeColor = Color.argb(128, 0, 0, 0);
  public static final int panelColor = Color.argb(153, 0, 0, 0);
  public static final int itemFocusColor = Color.argb(55, 255, 255, 255);
  public static final int accentColor = Color.rgb(25, 118, 210);
  public static final int strokeColor = Color.argb(140, 180, 180, 180);
  public static final int dialogBackgroundColor = Color.argb(153, 0, 0, 0);
  public static final int errorBackgroundColor = Color.argb(185, 0, 0, 0);
  public static final int bottomBarColor = Color.argb(170, 0, 0, 0);
  public static final int topBarColor = Color.argb(170, 0, 0, 0);
  /**
   * playbackSpeeds and playbackSpeedLabels are parallel arrays of six entries: the label at each
   * index names the speed at the same index.
   */
  public static final float[] playbackSpeeds = new float[]{0.1f, 0.5f, 1f, 3f, 5f, 10f};
  public static final String[] playbackSpeedLabels =
      new String[]{"0.1x", "0.5x", "1x", "3x", "5x", "10x"};
  /**
   * Ids of the controller regions that count as controls: isTouchOnControls keeps gestures from
   * starting inside them, and isAnyControlVisible reports whether any of them is on screen.
   */
  public static final int[] controlIds = new int[]{
      R.id.fileone_exo_control_panel,
      R.id.exo_center_controls,
      R.id.exo_minimal_controls,
      R.id.exo_extra_controls_scroll_view,
      R.id.exo_top_controls,
      R.id.exo_progress
  };

  public AudioSelectionListener audioSelectionListener;
  /**
   * When non-null, this view is the active playback surface and most actions delegate to it
   * instead of getPlayer(); releaseFallbackView clears it.
   */
  public FfmpegAviFallbackView fallbackView;
  public boolean fallbackPending;
  /**
   * Position and duration copied from the fallback view at release, so the fallback getters keep
   * answering after the view is gone; both stay 0 until a fallback has been released.
   */
  public long rememberedPositionMs;
  public long rememberedDurationMs;
  /**
   * The one popup and the one dialog currently tracked; dismissPopup and dismissDialog close and
   * clear them before a new menu opens.
   */
  public PopupWindow trackPopup;
  public Dialog trackDialog;
  public PlayerContainer assSubtitleView;
  public AudioManager audioManager;
  public View pressedView;
  /**
   * Touch-down coordinates, the base for every slop and swipe-distance check during the same
   * touch.
   */
  public float touchDownX;
  public float touchDownY;
  /**
   * Window brightness read when a vertical swipe starts; each later move adds the swipe progress
   * to this baseline rather than to the last applied value.
   */
  public float startBrightness;
  /**
   * Double-tap memory holding the time and x of the last lone tap; lastTapTimeMs of 0 means no
   * first tap is waiting.
   */
  public float lastTapX;
  public long lastTapTimeMs;
  /**
   * gestureActive is true from a touch-down outside the controls until up or cancel;
   * volumeSwipeActive and seekSwipeActive record which swipe kind the touch has locked into, and
   * at most one of them is set per touch.
   */
  public boolean gestureActive;
  public boolean controllerWasVisible;
  public boolean lastTapControllerVisible;
  /**
   * Captured in setPlayer; while false, seeks skip the check that player command 5 is available.
   */
  public boolean isReady;
  public boolean prevEnabled;
  public boolean nextEnabled;
  public boolean volumeSwipeActive;
  public boolean seekSwipeActive;
  /**
   * While set, touch moves are swallowed, and finishSeekGesture hands trackParams back to the
   * player and clears it.
   */
  public boolean seekInProgress;
  /**
   * Held-button state, always cleared together by clearPressedState.
   */
  public boolean pressedFlag;
  public boolean pressedLongFlag;
  public boolean rememberedSubtitleSelectionActive;
  public boolean controlsPinned;
  /**
   * Stream volume at swipe start and the stream maximum; both are 0 without an AudioManager, which
   * makes the volume swipe only display 0%.
   */
  public int startVolume;
  public int maxVolume;
  public int pressedTicks;
  /**
   * Fragment start times used by horizontal swipes, strictly increasing and non-negative, or null
   * so swipes use fixed 30 s and 180 s jumps.
   */
  public long[] fragmentSeekTimesMs;
  public ControlsVisibilityListener controlsVisibilityListener;
  public PreviewNavigationListener previewNavigationListener;
  public PlaybackFallbackListener playbackFallbackListener;
  public PlaybackRetryListener playbackRetryListener;
  public FfmpegAviFallbackListener ffmpegAviFallbackListener;
  public SubtitleSelectionListener subtitleSelectionListener;
  /**
   * Scratch rectangle reused by isPointInView so hit tests allocate nothing per touch; it is
   * shared, so calls must stay on the UI thread.
   */
  public final Rect visibleRect = new Rect();
  public final PlayerEventListener2 playerListener = new PlayerEventListener2(this);
  /**
   * Runnables posted and cancelled by the gesture code: hideRunnable 700 ms after a volume swipe
   * ends or a touch is cancelled, hideSeekOverlayRunnable 700 ms after each seek overlay update,
   * doubleTapResetRunnable 300 ms after a lone tap, longPressRunnable after the system long-press
   * timeout.
   */
  public final WorkerTask updateRunnable = new WorkerTask(9, this);
  public final RequestFocusRunnable hideRunnable = new RequestFocusRunnable(10, this);
  public final TaskRunnable7 doubleTapResetRunnable = new TaskRunnable7(8, this);
  public final DelayedAction pressResetRunnable = new DelayedAction(10, this);
  public final SavePositionRunnable longPressRunnable = new SavePositionRunnable(11, this);
  public final DelayedInsetsRunnable hideSeekOverlayRunnable = new DelayedInsetsRunnable(9, this);
  public final TimeBarScrubListener timeBarListener = new TimeBarScrubListener(this);
  /**
   * Parameters that finishSeekGesture restores on the player; a null value is replaced by
   * PlaybackParameters.DEFAULT there.
   */
  public PlaybackParameters trackParams = PlaybackParameters.DEFAULT;
  /**
   * 0 means no vertical swipe, 1 brightness (touch began on the left half), 2 volume (right half).
   */
  public int swipeMode = 0;
  /**
   * System touch slop in pixels: the tap tolerance, and three times it is a lower bound for a
   * horizontal swipe.
   */
  public final int touchSlop;
  public final BrightnessVolumeView brightnessVolumeOverlay;
  public final SeekDeltaView seekOverlay;
  public final LinearLayout errorLayout;
  public final TextView errorMessage;
  public final Button retryButton;
  public final Button openExternallyButton;
  public final Button ffmpegAviButton;
  public final BufferingOverlayView bufferingOverlay;

  public VideoControlsView(Context context) {
    super(context);
    // Read once here because every touch check depends on it and the field is final.
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    // Clears the controller's own backgrounds so only the rounded scrims applied next darken the
    // video.
    View controllerRoot = findViewById(R.id.exo_controls_background);
    if (controllerRoot != null) {
      controllerRoot.setBackgroundColor(Color.TRANSPARENT);
    }
    View controlPanelRoot = findViewById(R.id.fileone_exo_control_panel);
    if (controlPanelRoot != null) {
      controlPanelRoot.setBackgroundColor(Color.TRANSPARENT);
    }
    applyRoundBackground(R.id.exo_center_controls);
    applyRoundBackground(R.id.exo_extra_controls);
    applyRoundBackground(R.id.exo_minimal_controls);

    // The visual settings and subtitle buttons are the ones users press; mirrorButtonState keeps
    // the library's exo_settings and exo_subtitle hidden and copies their state onto these.
    View settingsVisual = findViewById(R.id.fileone_exo_settings_visual);
    if (settingsVisual != null) {
      settingsVisual.setOnClickListener(new SettingsClickListener(3, this));
    }
    View subtitleVisual = findViewById(R.id.fileone_exo_subtitle_visual);
    if (subtitleVisual != null) {
      subtitleVisual.setOnClickListener(new SubtitleClickListener(4, this));
    }
    // Syncs the visual buttons once at construction; setPlayer, handleMenuKey and the show and
    // hide helpers sync them again later.
    syncSeekButtons();
    // Rewind buttons get direction -1 and fast-forward buttons 1, each with both a click listener
    // and a touch listener; setPlayer binds them again after every player change.
    bindSeekButton(R.id.exo_rew, -1);
    bindSeekButton(R.id.exo_rew_with_amount, -1);
    bindSeekButton(R.id.exo_ffwd, 1);
    bindSeekButton(R.id.exo_ffwd_with_amount, 1);

    // On TV each transport and menu control becomes focusable even in touch mode and gets the
    // custom focus drawable instead of the default highlight, so remote navigation can reach and
    // show them.
    if (ViewDialogUtils.isTvDevice(getContext())) {
      int[] focusControlIds = new int[]{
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
      for (int id : focusControlIds) {
        View control = findViewById(id);
        if (control != null) {
          control.setFocusable(true);
          control.setFocusableInTouchMode(true);
          control.setDefaultFocusHighlightEnabled(false);
          control.setBackgroundResource(R.drawable.fileone_video_control_focus);
        }
      }
      DisplayUtils.linkPlayerControlFocus(this, View.NO_ID);
    }
    DefaultTimeBar seekbar = (DefaultTimeBar) findViewById(R.id.exo_progress);
    TimeBarStyler.style(getContext(), seekbar);
    // The scrub listener is only added when the layout has a progress bar.
    if (seekbar != null) {
      seekbar.addListener(timeBarListener);
    }

    // Starts from the user's system caption style when captioning is enabled, otherwise the
    // library default; the edit-mode check keeps layout previews from querying system services.
    SubtitleView subtitles = getSubtitleView();
    if (subtitles != null) {
      CaptionStyleCompat style = CaptionStyleCompat.DEFAULT;
      if (!isInEditMode()) {
        Object systemService = context.getSystemService(Context.CAPTIONING_SERVICE);
        if (systemService instanceof CaptioningManager) {
          CaptioningManager captioningManager = (CaptioningManager) systemService;
          if (captioningManager.isEnabled()) {
            style = CaptionStyleCompat.createFromCaptionStyle(captioningManager.getUserStyle());
          }
        }
      }
      // Keep the caption text colour and typeface, drop background and window, draw an outline.
      subtitles.setStyle(new CaptionStyleCompat(
          style.foregroundColor,
          Color.TRANSPARENT,
          Color.TRANSPARENT,
          1,
          subtitleEdgeColor,
          style.typeface
      ));
    }

    // Overlays are added after super has inflated the controller, so they sit above it in child
    // order; each fills the whole view.
    brightnessVolumeOverlay = new BrightnessVolumeView(context);
    brightnessVolumeOverlay.setVisibility(GONE);
    addView(brightnessVolumeOverlay, new FrameLayout.LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT));

    // Neither clickable nor focusable, so it never takes touches or remote focus from the controls
    // beneath.
    seekOverlay = new SeekDeltaView(context);
    seekOverlay.setVisibility(GONE);
    seekOverlay.setClickable(false);
    seekOverlay.setFocusable(false);
    addView(seekOverlay, new FrameLayout.LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT));

    // Centred rounded panel hidden until showError; being clickable it consumes taps that land on
    // it, and isTouchOnControls also keeps gestures from starting over it.
    errorLayout = new LinearLayout(context);
    errorLayout.setGravity(Gravity.CENTER);
    errorLayout.setOrientation(LinearLayout.VERTICAL);
    errorLayout.setPadding(dp(context, 20), dp(context, 16), dp(context, 20), dp(context, 16));
    GradientDrawable errorBackground = new GradientDrawable();
    errorBackground.setColor(errorBackgroundColor);
    errorBackground.setCornerRadius(dp(context, 16));
    errorLayout.setBackground(errorBackground);
    errorLayout.setClickable(true);
    errorLayout.setFocusable(true);
    errorLayout.setVisibility(GONE);

    errorMessage = new TextView(context);
    errorMessage.setTextColor(Color.WHITE);
    errorMessage.setTextSize(14);
    errorMessage.setGravity(Gravity.CENTER);
    errorLayout.addView(errorMessage, new LinearLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT));

    LinearLayout actionRow = new LinearLayout(context);
    actionRow.setGravity(Gravity.CENTER);
    actionRow.setOrientation(LinearLayout.HORIZONTAL);
    actionRow.setPadding(0, dp(context, 12), 0, 0);

    // Retry and open-externally start disabled because no listener is set yet; updateButtonStates
    // enables each once its listener arrives.
    retryButton = new Button(context);
    retryButton.setText(R.string.fileone_video_retry);
    retryButton.setOnClickListener(new RetryOrPreviousListener(this, 0));
    actionRow.addView(retryButton);

    openExternallyButton = new Button(context);
    openExternallyButton.setText(R.string.fileone_video_open_externally);
    openExternallyButton.setOnClickListener(new OpenExternallyOrNextListener(this, 0));
    actionRow.addView(openExternallyButton);

    // Hidden by default; updateButtonStates shows it only when a listener is set and the native
    // library reports it is loaded.
    ffmpegAviButton = new Button(context);
    ffmpegAviButton.setText(R.string.fileone_video_ffmpeg_avi_spike);
    ffmpegAviButton.setVisibility(GONE);
    ffmpegAviButton.setOnClickListener(new FfmpegAviClickListener(this));
    actionRow.addView(ffmpegAviButton);
    errorLayout.addView(actionRow, new LinearLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT));

    FrameLayout.LayoutParams errorParams = new FrameLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    errorParams.gravity = Gravity.CENTER;
    addView(errorLayout, errorParams);
    // Runs before bufferingOverlay is assigned, which is fine because it only touches the three
    // buttons.
    updateButtonStates();
    // Added last, so it is topmost until showError brings the error panel to the front.
    bufferingOverlay = new BufferingOverlayView(context);
    bufferingOverlay.setVisibility(GONE);
    bufferingOverlay.setClickable(false);
    bufferingOverlay.setFocusable(false);
    addView(bufferingOverlay, new FrameLayout.LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT));

    WindowBrightness.restoreBrightness(context);
  }

  /** True when the list holds at least one real track besides the auto and off entries. */
  public static boolean hasSelectableTrack(ArrayList<TrackOption> tracks) {
    // buildTrackList always puts the auto and off entries first, so a list holding only those two
    // yields false.
    if (!tracks.isEmpty()) {
      for (TrackOption track : tracks) {
        if (track != null && !track.auto && !track.disabled) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Falls back to the first focusable, clickable descendant when the requested view is null or not
   * focusable; the focus request is posted so it runs after the current work, for example after a
   * popup has been shown.
   */
  public static void requestFocusOrFirst(ViewGroup group, View focus) {
    ArrayList<View> focusables = new ArrayList<>();
    collectFocusableViews(group, focusables);
    if (focus == null || !focus.isFocusable()) {
      if (focusables.isEmpty()) {
        focus = null;
      } else {
        focus = focusables.get(0);
      }
    }
    if (focus != null) {
      focus.post(new PostedFocusRequest(8, focus));
    }
  }

  /**
   * A null context gives null, and every caller then treats volume as 0 of 0.
   */
  private AudioManager getAudioManager() {
    Context context = getContext();
    if (context == null) {
      return null;
    }
    return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
  }

  /**
   * Walks the ContextWrapper chain to the hosting Activity, since the view may hold a wrapped
   * context, and passes the current window value to WindowBrightness.saveBrightness. A window
   * value of 0 or more is clamped to [0.01, 1]; a negative value means the window follows the
   * system, so the 0 to 255 system setting is scaled, for example 128 gives about 0.50. Without an
   * Activity or window, or when the setting can't be read, 0.5 is returned.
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
    if (activity != null && activity.getWindow() != null) {
      WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
      WindowBrightness.saveBrightness(getContext(), attributes.screenBrightness);
      float screenBrightness = attributes.screenBrightness;
      if (screenBrightness >= 0f) {
        return Math.max(0.01f, Math.min(1f, screenBrightness));
      }
      // The window follows the system brightness; read it from the system settings.
      try {
        return Math.max(0.01f,
            Math.min(1f,
                Settings.System.getInt(activity.getContentResolver(), "screen_brightness") / 255f));
      } catch (RuntimeException | Settings.SettingNotFoundException e) {
        return 0.5f;
      }
    }
    return 0.5f;
  }

  /**
   * 30 s on TV and 10 s elsewhere; handleMediaKey only calls it on the non-TV path, where it
   * yields 10 s.
   */
  private long getDpadSeekMs() {
    return ViewDialogUtils.isTvDevice(getContext()) ? 30_000L : 10_000L;
  }

  /**
   * Uses the player's configured increment, or 10 s when there is no player or the increment is
   * not positive.
   */
  private long getSeekBackIncrementMs() {
    Player player = getPlayer();
    if (player == null) {
      return 10_000L;
    }
    long windowIncrement = player.getSeekBackIncrement();
    return windowIncrement > 0L ? windowIncrement : 10_000L;
  }

  private long getSeekForwardIncrementMs() {
    Player player = getPlayer();
    if (player == null) {
      return 10_000L;
    }
    long windowIncrement = player.getSeekForwardIncrement();
    return windowIncrement > 0L ? windowIncrement : 10_000L;
  }

  /**
   * Recursively whitens every TextView in the tree, buttons included since Button extends
   * TextView.
   */
  public static void tintTextWhite(View view) {
    if (view instanceof TextView) {
      ((TextView) view).setTextColor(Color.WHITE);
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        tintTextWhite(group.getChildAt(i));
      }
    }
  }

  /**
   * Expects min <= max; if not, min wins.
   */
  public static int clamp(int value, int min, int max) {
    return Math.max(min, Math.min(max, value));
  }

  /**
   * Depth-first: a view that is both focusable and clickable is collected without descending into
   * it, so only the outermost interactive views end up in the list, in child order.
   */
  public static void collectFocusableViews(View view, ArrayList<View> views) {
    if (view != null) {
      if (view.isFocusable() && view.isClickable()) {
        views.add(view);
        return;
      }
      if (view instanceof ViewGroup) {
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
          collectFocusableViews(group.getChildAt(i), views);
        }
      }
    }
  }

  /** Links the focusable children into a vertical focus chain for remote navigation. */
  public static void linkFocusChain(ViewGroup group) {
    ArrayList<View> focusables = new ArrayList<>();
    collectFocusableViews(group, focusables);
    // With views A, B and C, A links up to itself and down to B, B up to A and down to C, C up to
    // B and down to itself, so focus stops at the ends instead of wrapping; ids are generated
    // where missing because the next-focus links work by id.
    int i = 0;
    while (i < focusables.size()) {
      View view = focusables.get(i);
      if (view.getId() == View.NO_ID) {
        view.setId(View.generateViewId());
      }
      // At the ends previous and next default to the view itself; i is advanced before next is
      // looked up.
      View previous = i > 0 ? focusables.get(i - 1) : view;
      i++;
      View next = i < focusables.size() ? focusables.get(i) : view;
      if (previous.getId() == View.NO_ID) {
        previous.setId(View.generateViewId());
      }
      if (next.getId() == View.NO_ID) {
        next.setId(View.generateViewId());
      }
      view.setNextFocusUpId(previous.getId());
      view.setNextFocusDownId(next.getId());
      view.setOnKeyListener(new FocusChainKeyListener(previous, next));
    }
  }

  /**
   * Converts dp to whole pixels with rounding, for example 72 dp at density 2.75 gives 198 px; a
   * null context is treated as density 1.
   */
  public static int dp(Context context, int value) {
    return Math.round(value * (context == null ? 1f : context.getResources().getDisplayMetrics().density));
  }

  public final boolean handleMenuKey(KeyEvent event) {
    if (event == null
        || !ViewDialogUtils.isTvDevice(getContext())
        || event.getKeyCode() != KeyEvent.KEYCODE_MENU
        || fallbackView != null) {
      return false;
    }
    // Only the first key-down of MENU acts; its key-up and auto-repeats are consumed with no
    // effect, so one press opens settings once.
    if (event.getAction() == KeyEvent.ACTION_UP || event.getRepeatCount() > 0) {
      return true;
    }
    if (event.getAction() != KeyEvent.ACTION_DOWN) {
      return false;
    }
    // The controller is shown and the visual button resynced before clicking, so the button's
    // enabled state is current; the result is the click result, or false when the button is
    // missing or disabled.
    showController();
    syncSeekButtons();
    View settingsButton = findViewById(R.id.fileone_exo_settings_visual);
    if (settingsButton != null && settingsButton.isEnabled()) {
      settingsButton.requestFocus();
      return settingsButton.performClick();
    }
    return false;
  }

  /**
   * Walks up from the focused view; false when nothing is focused, when this view itself holds
   * focus, or when the chain reaches a parent that is not a View first.
   */
  public final boolean hasFocusInside() {
    View focus = findFocus();
    if (focus == null || focus == this) {
      return false;
    }
    View current = focus;
    while (current != null) {
      if (current == this) {
        return true;
      }
      if (!(current.getParent() instanceof View)) {
        return false;
      }
      current = (View) current.getParent();
    }
    return false;
  }

  /**
   * In fallback mode the answer is whether its audio list has two or more entries. With a player,
   * supported tracks in groups of type 1 are counted across all groups and the loop returns at the
   * second one; no player or no track info gives false.
   */
  public final boolean hasMultipleAudioTracks() {
    FfmpegAviFallbackView activeFallbackView = fallbackView;
    if (activeFallbackView == null) {
      Player player = getPlayer();
      if (player != null) {
        Tracks tracks = player.getCurrentTracks();
        if (tracks == null) {
          return false;
        }
        Iterator iterator = tracks.getGroups().listIterator(0);
        int count = 0;
        while (iterator.hasNext()) {
          Tracks.Group group = (Tracks.Group) iterator.next();
          if (group != null && group.getType() == 1) {
            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
              // The short-circuit && means count only increases for supported tracks.
              if (group.isTrackSupported(trackIndex, false) && ++count >= 2) {
                return true;
              }
            }
          }
        }
        return false;
      }
      return false;
    }
    List audioTracks = activeFallbackView.audioTracks;
    return audioTracks != null && audioTracks.size() >= 2;
  }

  /**
   * With a fallback view a non-empty subtitle list suffices; with a player, commands 30 and 29
   * must both be available and buildTrackList must contain a real track besides auto and off.
   */
  public final boolean hasSubtitleOptions() {
    FfmpegAviFallbackView activeFallbackView = fallbackView;
    if (activeFallbackView != null) {
      List subtitleTracks = activeFallbackView.subtitleTracks;
      if (subtitleTracks == null || subtitleTracks.isEmpty()) {
        return false;
      }
    } else {
      Player player = getPlayer();
      if (player == null
          || !player.isCommandAvailable(30)
          || !player.isCommandAvailable(29)
          || !hasSelectableTrack(buildTrackList(player.getCurrentTracks()))) {
        return false;
      }
    }
    return true;
  }

  public final void hideBrightnessVolume() {
    View overlay = brightnessVolumeOverlay;
    if (overlay != null) {
      overlay.setVisibility(GONE);
    }
  }

  /**
   * Hides whichever control set is active, then refreshes the navigation and visual buttons.
   */
  public final void hideControlsAndRefresh() {
    FfmpegAviFallbackView activeFallbackView = fallbackView;
    if (activeFallbackView != null) {
      activeFallbackView.hideControls();
    } else {
      hideController();
    }
    updateNavButtons();
    syncSeekButtons();
  }

  public final void hideErrorView() {
    View layout = errorLayout;
    if (layout != null) {
      layout.setVisibility(GONE);
    }
  }

  /**
   * A horizontal swipe must cover at least max(72 dp, 3 × slop) sideways and be at least 1.35
   * times its vertical travel. At density 2 with slop 16 px the threshold is 144 px, so dx 200, dy
   * 100 qualifies (200 ≥ 135) but dx 200, dy 160 does not (needs 216).
   */
  public final boolean isSwipeGesture(float deltaX, float deltaY) {
    float absX = Math.abs(deltaX);
    float absY = Math.abs(deltaY);
    return absX >= Math.max(dp(getContext(), 72), touchSlop * 3f) && absX >= absY * 1.35f;
  }

  /**
   * The fallback view and the error panel count as controls as well; hidden or zero-size views
   * never match.
   */
  public final boolean isTouchOnControls(float x, float y) {
    if (isPointInView(fallbackView, x, y)) {
      return true;
    }
    if (isPointInView(errorLayout, x, y)) {
      return true;
    }
    for (int id : controlIds) {
      if (isPointInView(findViewById(id), x, y)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Compares squared distances to avoid a square root: with slop 16 px a move of (10, 12) gives
   * 244 ≤ 256 and is still a tap.
   */
  public final boolean isTapWithinSlop(MotionEvent event) {
    float deltaX = event.getX() - touchDownX;
    float deltaY = event.getY() - touchDownY;
    float slop = touchSlop;
    return deltaY * deltaY + deltaX * deltaX <= slop * slop;
  }

  public final void showControlsTemporarily() {
    showController();
    notifyControlsVisibility(true);
  }

  /**
   * Buttons are refreshed before the listener runs, so it observes their updated state.
   */
  public final void notifyControlsVisibility(boolean visible) {
    updateNavButtons();
    syncSeekButtons();
    ControlsVisibilityListener listener = controlsVisibilityListener;
    if (listener != null) {
      listener.onControlsVisibilityChanged(visible);
    }
  }

  /**
   * Cancels every posted gesture runnable before clearing state so none fires against a reset
   * view; it also closes menus, hides overlays, restores the buffering indicator and releases any
   * fallback view. onDetachedFromWindow relies on this.
   */
  public final void resetGestureState() {
    removeCallbacks(updateRunnable);
    removeCallbacks(hideRunnable);
    removeCallbacks(doubleTapResetRunnable);
    removeCallbacks(longPressRunnable);
    removeCallbacks(hideSeekOverlayRunnable);
    clearPressedState();
    finishSeekGesture();
    dismissPopup();
    dismissDialog();
    hideBrightnessVolume();
    removeCallbacks(hideSeekOverlayRunnable);
    if (seekOverlay != null) {
      seekOverlay.setVisibility(GONE);
    }
    // showSeekOverlay switches the built-in buffering indicator off; this turns it back on.
    setShowBuffering(SHOW_BUFFERING_ALWAYS);
    if (bufferingOverlay != null) {
      bufferingOverlay.setVisibility(GONE);
    }
    releaseFallbackView();
    gestureActive = false;
    volumeSwipeActive = false;
    seekSwipeActive = false;
    swipeMode = 0;
  }

  public final void releaseFallbackView() {
    // The field is cleared before release so anything running during release sees no fallback, and
    // position and duration are read while the view still has them; with no fallback only
    // fallbackPending is cleared.
    FfmpegAviFallbackView activeFallbackView = fallbackView;
    fallbackView = null;
    fallbackPending = false;
    if (activeFallbackView == null) {
      return;
    }
    rememberedPositionMs = activeFallbackView.getRememberedPositionMs();
    rememberedDurationMs = activeFallbackView.getDurationMs();
    activeFallbackView.release();
    removeView(activeFallbackView);
  }

  /**
   * True only when the active set's play/pause control is visible, enabled and actually accepts
   * focus.
   */
  public final boolean requestControlsFocus() {
    FfmpegAviFallbackView activeFallbackView = fallbackView;
    if (activeFallbackView != null) {
      activeFallbackView.showControls();
      View primaryControl = activeFallbackView.playPauseButton;
      return primaryControl != null
          && primaryControl.getVisibility() == VISIBLE
          && primaryControl.isEnabled()
          && primaryControl.requestFocus();
    }
    showController();
    View playPause = findViewById(R.id.exo_play_pause);
    return playPause != null
        && playPause.getVisibility() == VISIBLE
        && playPause.isEnabled()
        && playPause.requestFocus();
  }

  public final void finishSeekGesture() {
    // This only acts when seekInProgress is set. It hands trackParams back to the player, using
    // PlaybackParameters.DEFAULT when the field is null, and then clears the flag and the buffering overlay.
    if (!seekInProgress) {
      return;
    }
    Player player = getPlayer();
    if (player != null) {
      PlaybackParameters params = trackParams;
      player.setPlaybackParameters(params == null ? PlaybackParameters.DEFAULT : params);
    }
    seekInProgress = false;
    if (bufferingOverlay != null) {
      bufferingOverlay.setVisibility(GONE);
    }
  }

  /**
   * The fallback view always takes the seek and true is returned. With a player, false without
   * one, or when it is ready but command 5 is unavailable; before ready the seek is attempted
   * regardless.
   */
  public final boolean seekByMs(long deltaMs, boolean showControls) {
    FfmpegAviFallbackView activeFallbackView = fallbackView;
    if (activeFallbackView != null) {
      activeFallbackView.seekBy(deltaMs);
      return true;
    }

    Player player = getPlayer();
    if (player == null || (isReady && !player.isCommandAvailable(5))) {
      return false;
    }
    // The target is clamped to 0 and, when the duration is known, to the duration: position 5 000
    // with -10 000 gives 0; position 55 000 with +10 000 and duration 60 000 gives 60 000. The
    // overlay shows the requested delta, not the clamped distance.
    long target = Math.max(0L, Math.max(0L, player.getCurrentPosition()) + deltaMs);
    long duration = player.getDuration();
    // -9223372036854775807 marks an unknown duration.
    player.seekTo(duration > 0L && duration != -9223372036854775807L ? Math.min(target, duration) : target);
    showSeekOverlay(deltaMs);
    if (showControls) {
      showControlsTemporarily();
    }
    return true;
  }

  /**
   * A negative direction rewinds and any other value, 0 included, fast-forwards, using the
   * player's own increments.
   */
  public final void seekByIncrement(int direction) {
    long delta = direction < 0 ? getSeekBackIncrementMs() : getSeekForwardIncrementMs();
    seekByMs(direction < 0 ? -delta : delta, true);
  }

  /**
   * Fallback path builds a popup with an auto entry and one entry per audio track, marking a
   * stream as checked only when it is active and auto is off. Player path requires type 1 to be
   * supported in the current tracks and opens the library's track dialog; a missing track type or
   * a RuntimeException while building shows unavailableMessage as a toast when non-empty and
   * returns false.
   */
  public final boolean showAudioTrackSelection(CharSequence unavailableMessage) {
    FfmpegAviFallbackView activeFallbackView = fallbackView;
    if (activeFallbackView != null) {
      List audioTracks = activeFallbackView.audioTracks;
      if (audioTracks != null && !audioTracks.isEmpty()) {
        activeFallbackView.dismissPopup();
        LinearLayout panel = new LinearLayout(activeFallbackView.getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(activeFallbackView.dp(6), activeFallbackView.dp(6),
            activeFallbackView.dp(6), activeFallbackView.dp(6));
        View autoItem = activeFallbackView.createOptionView(
            activeFallbackView.getResources().getText(R.string.fileone_video_subtitle_auto),
            activeFallbackView.autoAudioTrack);
        autoItem.setOnClickListener(new TrackSelectionListener(activeFallbackView, null));
        panel.addView(autoItem, new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT));
        DefaultTrackNameProvider nameProvider = new DefaultTrackNameProvider(activeFallbackView.getResources());
        for (AudioCodecInfo track : (List<AudioCodecInfo>) activeFallbackView.audioTracks) {
          View item = activeFallbackView.createOptionView(
              nameProvider.getTrackName(track.toFormat()),
              track.streamIndex == activeFallbackView.activeAudioTrack && !activeFallbackView.autoAudioTrack);
          item.setOnClickListener(new TrackSelectionListener(activeFallbackView, track));
          panel.addView(item, new LinearLayout.LayoutParams(
              LayoutParams.MATCH_PARENT,
              LayoutParams.WRAP_CONTENT));
        }
        // The popup anchors to the subtitle button when it is shown, else to the settings button,
        // else to the fallback view itself.
        View anchor = activeFallbackView.subtitleButton;
        if (anchor == null || !anchor.isShown()) {
          anchor = activeFallbackView.settingsButton;
          if (anchor == null) {
            anchor = activeFallbackView;
          }
        }
        activeFallbackView.showPopup(panel, anchor);
        return true;
      }
      if (!TextUtils.isEmpty(unavailableMessage)) {
        Toast.makeText(activeFallbackView.getContext(), unavailableMessage, Toast.LENGTH_SHORT).show();
        return false;
      }
    } else {
      Player player = getPlayer();
      if (player != null) {
        Tracks tracks = player.getCurrentTracks();
        if (tracks != null && tracks.isTypeSupported(1)) {
          try {
            // Any previous dialog is closed first, so trackDialog always refers to the newest one.
            dismissDialog();
            TrackSelectionDialogBuilder builder = new TrackSelectionDialogBuilder(getContext(),
                getContext().getText(R.string.exo_track_selection_title_audio), player, 1);
            builder.setTheme(R.style.FileOneVideoTrackSelectionDialog);
            DefaultTrackNameProvider nameProvider = new DefaultTrackNameProvider(getResources());
            builder.setTrackNameProvider(nameProvider);
            Dialog dialog = builder.build();
            trackDialog = dialog;
            dialog.setOnShowListener(new TrackDialogShowListener(this));
            dialog.setOnDismissListener(new TrackDialogDismissListener(this, dialog, player));
            dialog.show();
            showController();
            notifyControlsVisibility(true);
            return true;
          } catch (RuntimeException e) {
            if (!TextUtils.isEmpty(unavailableMessage)) {
              Toast.makeText(getContext(), unavailableMessage, Toast.LENGTH_SHORT).show();
            }
            return false;
          }
        }
        if (!TextUtils.isEmpty(unavailableMessage)) {
          Toast.makeText(getContext(), unavailableMessage, Toast.LENGTH_SHORT).show();
        }
      }
    }
    return false;
  }

  /**
   * Counterpart of hideControlsAndRefresh for showing.
   */
  public final void showControlsOrFallback() {
    FfmpegAviFallbackView activeFallbackView = fallbackView;
    if (activeFallbackView != null) {
      activeFallbackView.showControls();
    } else {
      showController();
    }
    updateNavButtons();
    syncSeekButtons();
  }

  public final void showPopupMenu(View anchor, LinearLayout panel, TextView focus) {
    if (ViewDialogUtils.isTvDevice(getContext())) {
      linkFocusChain(panel);
    }
    // Measured unspecified so the popup takes the panel's natural size; the popup is focusable and
    // outside-touchable, so it takes key input and closes on taps outside it.
    panel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    int width = panel.getMeasuredWidth();
    int height = panel.getMeasuredHeight();
    PopupWindow popup = new PopupWindow(panel, width, height, true);
    trackPopup = popup;
    popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    popup.setClippingEnabled(true);
    popup.setOutsideTouchable(true);
    popup.setOnDismissListener(new PopupDismissListener2(this, popup, anchor));

    // The popup's right edge aligns with the anchor's right edge and sits 8 dp above it, kept 8 dp
    // inside the screen. At density 2 on a 1920×1080 screen with a 400×300 panel and an anchor 80
    // px wide at (1700, 950): x = 1780 - 400 = 1380 within [16, 1504], y = 950 - 300 - 16 = 634
    // within [16, 764]; an anchor at y 100 gives -216, clamped to 16.
    int[] location = new int[2];
    anchor.getLocationOnScreen(location);
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    int spacing = dp(getContext(), 8);
    int maxX = Math.max(spacing, metrics.widthPixels - width - spacing);
    int maxY = Math.max(spacing, metrics.heightPixels - height - spacing);
    int x = clamp(anchor.getWidth() + location[0] - width, spacing, maxX);
    int y = clamp(location[1] - height - spacing, spacing, maxY);
    popup.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
    if (ViewDialogUtils.isTvDevice(getContext())) {
      requestFocusOrFirst(panel, focus);
    }
  }

  /**
   * An empty or null message falls back to the generic playback-failed string; bringToFront lifts
   * the panel above the overlays added after it in the constructor.
   */
  public final void showError(CharSequence message) {
    hideController();
    if (errorMessage != null) {
      errorMessage.setText(TextUtils.isEmpty(message)
          ? getResources().getString(R.string.fileone_video_playback_failed)
          : message);
    }
    if (errorLayout != null) {
      errorLayout.setVisibility(VISIBLE);
      errorLayout.bringToFront();
    }
    updateButtonStates();
  }

  /**
   * A zero delta or missing overlay does nothing. Each call cancels the pending hide and reposts
   * it, so a burst of seeks keeps the overlay up until 700 ms after the last one; the built-in
   * buffering indicator stays off until resetGestureState restores it.
   */
  public final void showSeekOverlay(long deltaMs) {
    SeekDeltaView overlay = seekOverlay;
    if (overlay == null || deltaMs == 0L) {
      return;
    }
    removeCallbacks(hideSeekOverlayRunnable);
    setShowBuffering(SHOW_BUFFERING_NEVER);
    overlay.deltaMs = deltaMs;
    overlay.invalidate();
    overlay.setVisibility(VISIBLE);
    overlay.bringToFront();
    postDelayed(hideSeekOverlayRunnable, 700L);
  }

  /**
   * Fallback mode uses its own subtitle menu. With a player, missing commands return false
   * silently; only a list without a real track shows the toast.
   */
  public final boolean showTrackListDialog(CharSequence unavailableMessage) {
    FfmpegAviFallbackView activeFallbackView = fallbackView;
    if (activeFallbackView != null) {
      return activeFallbackView.showSubtitleMenu(unavailableMessage);
    }

    Player player = getPlayer();
    if (player == null
        || !player.isCommandAvailable(30)
        || !player.isCommandAvailable(29)) {
      return false;
    }

    ArrayList<TrackOption> tracks = buildTrackList(player.getCurrentTracks());
    if (!hasSelectableTrack(tracks)) {
      if (!TextUtils.isEmpty(unavailableMessage)) {
        Toast.makeText(getContext(), unavailableMessage, Toast.LENGTH_SHORT).show();
      }
      return false;
    }

    dismissPopup();
    dismissDialog();

    ScrollView scrollView = new ScrollView(getContext());
    scrollView.setFillViewport(false);
    LinearLayout list = new LinearLayout(getContext());
    list.setOrientation(LinearLayout.VERTICAL);
    int listPadding = dp(getContext(), 6);
    list.setPadding(0, listPadding, 0, listPadding);
    scrollView.addView(list, new FrameLayout.LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT));

    // All language names are measured at 14 sp to size one shared column so names align across
    // rows. At density 2 a widest name of 40 px is raised to 108 px (54 dp) and 300 px is cut to
    // 232 px (116 dp); with no language at all the column width is 0 and no label is added.
    Paint languagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    languagePaint.setTextSize(TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        14f,
        getResources().getDisplayMetrics()));
    float maxLanguageWidth = 0f;
    for (TrackOption track : tracks) {
      if (track == null) {
        continue;
      }
      CharSequence language = track.language;
      if (!TextUtils.isEmpty(language)) {
        maxLanguageWidth = Math.max(maxLanguageWidth, languagePaint.measureText(String.valueOf(language)));
      }
    }
    // Language column width is clamped to keep rows compact.
    int languageWidth = maxLanguageWidth <= 0f
        ? 0
        : clamp(Math.round(maxLanguageWidth), dp(getContext(), 54), dp(getContext(), 116));

    // best ends as the last selected row and is handed to the show listener along with the scroll
    // view and dialog.
    LinearLayout best = null;
    for (TrackOption track : tracks) {
      LinearLayout row = new LinearLayout(getContext());
      row.setGravity(Gravity.CENTER_VERTICAL);
      row.setOrientation(LinearLayout.HORIZONTAL);
      row.setFocusable(true);
      row.setClickable(true);
      row.setPadding(dp(getContext(), 16), 0, dp(getContext(), 16), 0);
      // Selected rows get the tinted idle background from createItemBackground.
      row.setBackground(createItemBackground(track.selected));

      CharSequence language = track.language;
      if (!TextUtils.isEmpty(language)) {
        TextView langLabel = new TextView(getContext());
        langLabel.setText(language);
        langLabel.setTextColor(Color.WHITE);
        langLabel.setTextSize(14);
        langLabel.setSingleLine(true);
        langLabel.setMaxLines(1);
        langLabel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        row.addView(langLabel, new LinearLayout.LayoutParams(
            languageWidth,
            LayoutParams.MATCH_PARENT));
      }

      CharSequence label = track.label;
      TextView nameLabel = new TextView(getContext());
      nameLabel.setText(label);
      nameLabel.setTextColor(Color.WHITE);
      nameLabel.setTextSize(14);
      nameLabel.setSingleLine(true);
      nameLabel.setMaxLines(1);
      nameLabel.setEllipsize(TextUtils.TruncateAt.MIDDLE);
      nameLabel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
      LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
          0,
          LayoutParams.MATCH_PARENT,
          1f);
      // The 10 dp gap only exists when a language column precedes the name; the name takes the
      // remaining width and is ellipsized in the middle.
      if (!TextUtils.isEmpty(language)) {
        nameParams.leftMargin = dp(getContext(), 10);
      }
      row.addView(nameLabel, nameParams);

      list.addView(row, new LinearLayout.LayoutParams(
          LayoutParams.MATCH_PARENT,
          dp(getContext(), 40)));
      if (track.selected) {
        best = row;
      }
      row.setOnClickListener(new TrackOptionClickListener(this, track));
    }
    // Rows are focusable and clickable, so collectFocusableViews picks the rows, not their labels,
    // when chaining them on TV.
    if (ViewDialogUtils.isTvDevice(getContext())) {
      linkFocusChain(scrollView);
    }

    AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.FileOneVideoTrackSelectionDialog)
        .setView(scrollView)
        .create();
    // Recorded before showing so dismissDialog can close it; the controls are shown and reported
    // visible while the dialog is up.
    trackDialog = dialog;
    dialog.setOnShowListener(new TrackListShowListener(this, scrollView, dialog, best));
    dialog.setOnDismissListener(new TrackListDismissListener(this, dialog));
    dialog.show();
    showController();
    notifyControlsVisibility(true);
    showControlsTemporarily();
    return true;
  }

  public final void applyRoundBackground(int viewId) {
    View view = findViewById(viewId);
    // A layout without this region is skipped.
    if (view == null) {
      return;
    }
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(scrimColor);
    drawable.setCornerRadius(dp(getContext(), 24));
    view.setBackground(drawable);
  }

  /**
   * The ScrollableLayout scroll methods do nothing in this view.
   */
  @Override
  public final void scrollDown() {}

  public final void styleDialogWindow(DialogInterface dialogInterface) {
    // Interfaces that are not a Dialog are ignored.
    if (!(dialogInterface instanceof Dialog)) {
      return;
    }
    Dialog dialog = (Dialog) dialogInterface;
    Window window = dialog.getWindow();
    if (window != null) {
      window.setGravity(Gravity.CENTER);
      GradientDrawable background = roundedBackground(dialogBackgroundColor, 18);
      background.setStroke(dp(getContext(), 1), strokeColor);
      window.setBackgroundDrawable(background);
      // Every text view in the decor is whitened to read on the dark rounded background.
      tintTextWhite(window.getDecorView());
    }

    if (dialog instanceof AlertDialog) {
      AlertDialog alertDialog = (AlertDialog) dialog;
      TextView positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
      if (positiveButton != null) {
        positiveButton.setTextColor(Color.WHITE);
      }
      TextView negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
      if (negativeButton != null) {
        negativeButton.setTextColor(Color.WHITE);
      }
    }
    // On TV focus goes to the first enabled, focusable child of the library track view that is
    // checked, else to the first such child; the request is posted so it runs after the dialog is
    // laid out.
    if (ViewDialogUtils.isTvDevice(getContext())) {
      ViewGroup trackList = (ViewGroup) dialog.findViewById(R.id.exo_track_selection_view);
      if (trackList != null) {
        View checked = null;
        View fallback = null;
        for (int i = 0; i < trackList.getChildCount(); i++) {
          View child = trackList.getChildAt(i);
          if (!child.isEnabled() || !child.isFocusable()) {
            continue;
          }
          if (fallback == null) {
            fallback = child;
          }
          if (child instanceof Checkable && ((Checkable) child).isChecked()) {
            checked = child;
            break;
          }
        }

        View first = checked != null ? checked : fallback;
        if (first != null) {
          first.post(new ViewFocusRunnable(2, first));
        }
      }
    }
  }

  public final void mirrorButtonState(int sourceId, int targetId) {
    View source = findViewById(sourceId);
    View target = findViewById(targetId);
    if (source == null || target == null) {
      return;
    }
    // The original button stays hidden; its state is mirrored onto the visual button.
    source.setVisibility(INVISIBLE);
    target.setEnabled(source.isEnabled());
    // Focusability follows the enabled state so remote navigation skips a disabled visual button;
    // drawable and description are copied only when both views are ImageViews.
    target.setFocusable(source.isEnabled());
    target.setAlpha(source.getAlpha());
    if (source instanceof ImageView && target instanceof ImageView) {
      ((ImageView) target).setImageDrawable(((ImageView) source).getDrawable());
      target.setContentDescription(source.getContentDescription());
    }
  }

  @Override
  public final void scrollUp() {}

  public final void syncSeekButtons() {
    // Copies the hidden library settings and subtitle buttons' state onto the visual buttons.
    mirrorButtonState(R.id.exo_settings, R.id.fileone_exo_settings_visual);
    mirrorButtonState(R.id.exo_subtitle, R.id.fileone_exo_subtitle_visual);
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent event) {
    // Checks run in order: MENU, TV DPAD_DOWN from the time bar, TV left and right inside the
    // controller, keys meant for a focused descendant, then handleMediaKey; anything still
    // unhandled goes to super.
    if (event == null) {
      return super.dispatchKeyEvent(event);
    }
    if (handleMenuKey(event)) {
      return true;
    }
    if (ViewDialogUtils.isTvDevice(getContext())
        && event.getAction() == KeyEvent.ACTION_DOWN
        && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
        && findFocus() instanceof DefaultTimeBar) {
      // The focus move is posted so it happens after this key has finished dispatching.
      View playPause = findViewById(R.id.exo_play_pause);
      if (playPause != null && playPause.isEnabled()) {
        playPause.post(new FocusPostRunnable(playPause, 0));
        return true;
      }
    }
    if (ViewDialogUtils.isTvDevice(getContext())
        && event.getAction() == KeyEvent.ACTION_DOWN
        && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
            || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {
      View current = findFocus();
      // Left and right inside the controller are resolved by DisplayUtils.findNextFocus. They are
      // consumed even when it finds no target, so focus cannot leave the controller sideways.
      if (DisplayUtils.isDpadNeighbor(this, current)) {
        View next = FocusFinder2.findNextFocus(this, current,
            event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : View.FOCUS_RIGHT);
        if (next == null) {
          return true;
        }
        next.post(new FocusRequestTask(15, next));
        return true;
      }
    }

    // Keys aimed at a focused control inside this view keep their normal handling.
    int keyCode = event.getKeyCode();
    // Confirm keys always reach the focused control through super; left and right do too, except
    // on TV when the time bar holds focus, where they fall through to handleMediaKey. Any other
    // key leaves the loop for handleMediaKey, as does focus outside this view.
    View focus = findFocus();
    if (focus != null && focus != this) {
      for (View current = focus; current != null; current = (View) current.getParent()) {
        if (current == this) {
          boolean confirmKey = keyCode == KeyEvent.KEYCODE_DPAD_CENTER
              || keyCode == KeyEvent.KEYCODE_ENTER
              || keyCode == KeyEvent.KEYCODE_SPACE;
          boolean horizontalKey = keyCode == KeyEvent.KEYCODE_DPAD_LEFT
              || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
          if (!confirmKey
              && (!horizontalKey
                  || ViewDialogUtils.isTvDevice(getContext()) && focus instanceof DefaultTimeBar)) {
            break;
          }
          return super.dispatchKeyEvent(event);
        }
        if (!(current.getParent() instanceof View)) {
          break;
        }
      }
    }
    if (!handleMediaKey(event)) {
      return super.dispatchKeyEvent(event);
    }
    return true;
  }

  @Override
  public final boolean dispatchTouchEvent(MotionEvent event) {
    if (event == null) {
      return super.dispatchTouchEvent(event);
    }

    // A touch-down outside the controls returns true without calling super, and every later event
    // of that touch is consumed here too, so the library controller never receives it.
    final int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN) {
      touchDownX = event.getX();
      touchDownY = event.getY();
      seekSwipeActive = false;
      controllerWasVisible = isControllerFullyVisible();

      // Do not start player gestures when the user taps on controls or the
      // error buttons. Those taps must keep working normally.
      boolean touchOnControls = isTouchOnControls(touchDownX, touchDownY);
      gestureActive = !touchOnControls;

      // A touch on the controls also drops any waiting first tap, so a later tap on the video
      // cannot pair with one made before.
      if (touchOnControls) {
        removeCallbacks(doubleTapResetRunnable);
        lastTapTimeMs = 0L;
      }

      if (gestureActive) {
        removeCallbacks(hideRunnable);
        removeCallbacks(longPressRunnable);
        // Armed at the system long-press timeout and cancelled once the finger leaves the slop or
        // lifts.
        postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
        return true;
      }
    }

    boolean active = gestureActive;
    if (active && action == MotionEvent.ACTION_MOVE) {
      if (seekInProgress) {
        return true;
      }
      if (!isTapWithinSlop(event)) {
        removeCallbacks(longPressRunnable);
        finishSeekGesture();
      }

      // Once locked into a horizontal swipe, moves only wait for the lift; the seek itself happens
      // on ACTION_UP.
      if (seekSwipeActive) {
        return true;
      }

      BrightnessVolumeView overlay = brightnessVolumeOverlay;
      if (!volumeSwipeActive) {
        float currentDeltaX = event.getX() - touchDownX;
        float currentDeltaY = event.getY() - touchDownY;
        if (isSwipeGesture(currentDeltaX, currentDeltaY)) {
          seekSwipeActive = true;
          hideController();
          hideBrightnessVolume();
          notifyControlsVisibility(false);
          return true;
        }
        // Vertical mode needs the vertical travel past the slop and larger than the horizontal
        // travel; until then the move is consumed and the decision deferred.
        if (Math.abs(currentDeltaY) <= touchSlop || Math.abs(currentDeltaY) <= Math.abs(currentDeltaX)) {
          return true;
        }
        // The side is decided by the touch-down x, not the current x.
        int mode = touchDownX < getWidth() / 2f ? 1 : 2;
        swipeMode = mode;
        volumeSwipeActive = true;
        hideController();
        notifyControlsVisibility(false);
        // Baselines are read once per swipe so the bars start from the levels currently applied.
        startBrightness = getCurrentWindowBrightness();
        AudioManager manager = getAudioManager();
        audioManager = manager;
        maxVolume = manager == null ? 0 : manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        startVolume = audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The bars should start from the currently applied level, not from 0%.
        int brightnessLevel = clamp(Math.round(startBrightness * 100f), 0, 100);
        overlay.brightnessLevel = clamp(brightnessLevel, 0, 100);
        overlay.invalidate();
        // For example start volume 5 of maximum 15 gives round(33.3) = 33%.
        int volumeLevel = maxVolume <= 0 ? 0 : clamp(Math.round(startVolume * 100f / maxVolume), 0, 100);
        overlay.volumeLevel = clamp(volumeLevel, 0, 100);
        overlay.invalidate();
        removeCallbacks(hideRunnable);
        if (overlay != null) {
          overlay.highlightState = mode;
          overlay.invalidate();
          overlay.setVisibility(VISIBLE);
        }
      }

      // progress is the upward travel as a fraction of view height; Math.max avoids dividing by a
      // zero height before layout.
      float progress = (touchDownY - event.getY()) / Math.max(1f, getHeight());
      if (swipeMode == 1) {
        // From a 0.40 start, a 250 px upward swipe in a 1000 px view gives 0.65, shown as 65%; the
        // floor of 0.01 keeps the window from going fully dark.
        float brightness = Math.max(0.01f, Math.min(1f, startBrightness + progress));
        Context context = getContext();
        SharedPreferences preferences = null;
        Activity activity = null;
        while (context instanceof ContextWrapper) {
          if (context instanceof Activity) {
            activity = (Activity) context;
            break;
          }
          context = ((ContextWrapper) context).getBaseContext();
        }
        if (activity != null) {
          Window window = activity.getWindow();
          if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Every move also sets the static WindowBrightness fields and stores the value under
            // video_brightness in private shared preferences; apply writes asynchronously.
            WindowBrightness.saveBrightness(getContext(), params.screenBrightness);
            params.screenBrightness = brightness;
            Context preferenceContext = getContext();
            WindowBrightness.savedBrightness = Math.max(0.01f, Math.min(brightness, 1f));
            WindowBrightness.brightnessApplied = true;
            if (preferenceContext != null) {
              try {
                Context applicationContext = preferenceContext.getApplicationContext();
                preferences = (applicationContext != null ? applicationContext : preferenceContext)
                    .getSharedPreferences("fileone_video_playback_adjustment", Context.MODE_PRIVATE);
              } catch (RuntimeException e) {
                // Without preferences the brightness is only kept for this session.
              }
            }
            if (preferences != null) {
              preferences.edit().putFloat("video_brightness", WindowBrightness.savedBrightness).apply();
            }
            window.setAttributes(params);
          }
        }
        int level = clamp(Math.round(brightness * 100f), 0, 100);
        overlay.brightnessLevel = clamp(level, 0, 100);
        overlay.invalidate();
      } else if (swipeMode == 2) {
        int streamMax;
        // Without an AudioManager or a positive maximum the bar shows 0% and the volume is left
        // untouched.
        if (audioManager == null || (streamMax = maxVolume) <= 0) {
          overlay.volumeLevel = clamp(0, 0, 100);
          overlay.invalidate();
          return true;
        }
        // From the baseline: maximum 15, start 5, progress 0.25 gives round(3.75 + 5) = 9, shown
        // as round(900 / 15) = 60%.
        int targetVolume = clamp(Math.round(progress * streamMax + startVolume), 0, maxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
        int level = maxVolume <= 0 ? 0 : clamp(Math.round(targetVolume * 100f / maxVolume), 0, 100);
        overlay.volumeLevel = clamp(level, 0, 100);
        overlay.invalidate();
      }
      int currentMode = swipeMode;
      // The pending hide is cancelled and the highlight reapplied on every move, so the overlay
      // stays while the finger moves.
      removeCallbacks(hideRunnable);
      if (overlay != null) {
        overlay.highlightState = currentMode;
        overlay.invalidate();
        overlay.setVisibility(VISIBLE);
      }
    } else if (active && action == MotionEvent.ACTION_UP) {
      removeCallbacks(longPressRunnable);
      // Flags are snapshotted before the reset so every early return below leaves the view idle.
      boolean wasTapIntent = gestureActive && isTapWithinSlop(event)
          && !isTouchOnControls(event.getX(), event.getY());
      boolean isVolume = volumeSwipeActive;
      boolean isSeek = seekSwipeActive;
      boolean activeSeek = seekInProgress;
      gestureActive = false;
      volumeSwipeActive = false;
      seekSwipeActive = false;
      swipeMode = 0;

      // Cases are tried in order: seek in progress, volume or brightness swipe, tap or small move,
      // horizontal swipe.
      if (activeSeek) {
        finishSeekGesture();
        return true;
      }

      if (isVolume) {
        // After a vertical swipe the overlay stays for 700 ms.
        postDelayed(hideRunnable, 700L);
        return true;
      }

      if (!isSeek) {
        // A tap must stay within slop and end outside the controls. A second tap within 300 ms on
        // the same half seeks 10 s back on the left or forward on the right and clears the waiting
        // tap; lastTapX starts at 0, which counts as the left half.
        if (wasTapIntent) {
          hideBrightnessVolume();
          long now = event.getEventTime();
          float x = event.getX();
          boolean sameSide = (x < getWidth() / 2f) == (lastTapX < getWidth() / 2f);
          if (lastTapTimeMs > 0L && now - lastTapTimeMs <= 300L && sameSide) {
            removeCallbacks(doubleTapResetRunnable);
            lastTapTimeMs = 0L;
            seekByMs(x < getWidth() / 2f ? -10_000L : 10_000L, true);
            return true;
          }
          // A lone tap is remembered together with whether the controller was visible at
          // touch-down, and doubleTapResetRunnable is posted 300 ms later.
          lastTapTimeMs = now;
          lastTapX = x;
          lastTapControllerVisible = controllerWasVisible;
          removeCallbacks(doubleTapResetRunnable);
          postDelayed(doubleTapResetRunnable, 300L);
          return true;
        }
        // A touch that moved but became no swipe only hides the overlay.
        hideBrightnessVolume();
        return true;
      }

      hideBrightnessVolume();
      float dx = event.getX() - touchDownX;
      // Re-checked with the final distance, so a swipe that came back under the threshold does
      // nothing. The long threshold is max(150 dp, 22% of width): 1080 px wide at density 2.75
      // gives max(413, 237.6) = 413 px; farther jumps 180 s, otherwise 30 s.
      if (isSwipeGesture(dx, event.getY() - touchDownY)) {
        if (fragmentSeekTimesMs == null) {
          long deltaMs = Math.abs(dx) >= Math.max(dp(getContext(), 150), getWidth() * 0.22f)
              ? 180_000L
              : 30_000L;
          seekByMs(dx > 0f ? deltaMs : -deltaMs, controllerWasVisible);
          return true;
        }
        // With fragment times the same long-swipe split moves three fragments instead of one.
        int steps = Math.abs(dx) >= Math.max(dp(getContext(), 150), getWidth() * 0.22f) ? 3 : 1;
        int direction = dx > 0f ? 1 : -1;
        boolean hadVisibleControls = controllerWasVisible;
        Player player = getPlayer();
        if (player != null && direction != 0 && (!isReady || player.isCommandAvailable(5))) {
          long from = Math.max(0L, player.getCurrentPosition());
          long[] times = fragmentSeekTimesMs;
          long target;
          if (times != null && times.length >= 2 && direction != 0) {
            // Find the last fragment start at or before the current position.
            long position = Math.max(0L, from);
            int low = 0;
            int high = times.length - 1;
            int index = 0;
            while (low <= high) {
              int mid = (low + high) >>> 1;
              if (times[mid] <= position) {
                low = mid + 1;
                index = mid;
              } else {
                high = mid - 1;
              }
            }
            // With times [0, 5000, 12000, 20000] and position 13000 the search yields index 2; one
            // step forward gives 20000, one step back gives 5000 (the previous fragment's start,
            // not the current one's), and three steps back clamp to index 0, giving 0.
            long targetIndex = (long) index + (direction <= 0 ? -steps : steps);
            target = Math.max(0L, times[(int) Math.max(0L, Math.min(times.length - 1L, targetIndex))]);
          } else {
            target = Math.max(0L, from);
          }
          // Seeks only when the target moved in the swipe direction, so at the last fragment
          // moving forward nothing happens; controls are shown only if they were visible at
          // touch-down, and true is returned either way.
          if (target != from && (direction <= 0 || target >= from) && (direction >= 0 || target <= from)) {
            player.seekTo(target);
            showSeekOverlay(target - from);
            if (hadVisibleControls) {
              showControlsTemporarily();
              return true;
            }
          }
        }
      }
    } else if (active && action == MotionEvent.ACTION_CANCEL) {
      // A cancelled touch resets every gesture flag, restores playback parameters through
      // finishSeekGesture and schedules hideRunnable.
      removeCallbacks(longPressRunnable);
      gestureActive = false;
      volumeSwipeActive = false;
      seekSwipeActive = false;
      swipeMode = 0;
      finishSeekGesture();
      postDelayed(hideRunnable, 700L);
      return true;
    } else if (!active) {
      // Touches that began on the controls go to normal dispatch unchanged.
      return super.dispatchTouchEvent(event);
    }
    return true;
  }

  @Override
  public final void scrollRight() {}

  public final void updateButtonStates() {
    // Each button reflects whether its listener is set; every listener setter and showError call
    // this.
    if (retryButton != null) {
      retryButton.setEnabled(playbackRetryListener != null);
    }
    if (openExternallyButton != null) {
      openExternallyButton.setEnabled(playbackFallbackListener != null);
    }
    if (ffmpegAviButton != null) {
      boolean enabled = ffmpegAviFallbackListener != null && FfmpegAviLibrary.loaded;
      ffmpegAviButton.setEnabled(enabled);
      ffmpegAviButton.setVisibility(enabled ? VISIBLE : GONE);
    }
  }

  /**
   * Fixed 132×40 dp row that starts with the unselected background.
   */
  public final TextView addMenuItem(LinearLayout panel, CharSequence label, View.OnClickListener listener) {
    TextView item = new TextView(getContext());
    item.setText(label);
    item.setTextColor(Color.WHITE);
    item.setTextSize(14);
    item.setGravity(Gravity.CENTER_VERTICAL);
    item.setSingleLine(true);
    item.setFocusable(true);
    item.setClickable(true);
    item.setOnClickListener(listener);
    item.setBackground(createItemBackground(false));
    item.setPadding(dp(getContext(), 16), 0, dp(getContext(), 16), 0);
    panel.addView(item, new LinearLayout.LayoutParams(
        dp(getContext(), 132),
        dp(getContext(), 40)));
    return item;
  }

  public final void updateNavButtons() {
    // The same listener classes back the error-panel buttons with argument 0; here they receive 1.
    bindNavButton(R.id.exo_prev, prevEnabled, new RetryOrPreviousListener(this, 1));
    bindNavButton(R.id.exo_next, nextEnabled, new OpenExternallyOrNextListener(this, 1));
    // Removing before posting coalesces several calls made together into a single run of
    // updateRunnable.
    removeCallbacks(updateRunnable);
    post(updateRunnable);
  }

  @Override
  public final View focusSearch(View focused, int direction) {
    // On TV the FocusFinder2 result wins; super is used only when it finds nothing.
    if (ViewDialogUtils.isTvDevice(getContext())) {
      View nextFocus = FocusFinder2.findNextFocus(this, focused, direction);
      if (nextFocus != null) {
        return nextFocus;
      }
    }
    return super.focusSearch(focused, direction);
  }

  @Override
  public final void scrollLeft() {}

  public final void bindSeekButton(int viewId, int direction) {
    View button = findViewById(viewId);
    // Missing ids are skipped, so layouts without some seek buttons still work.
    if (button == null) {
      return;
    }
    button.setOnClickListener(new SeekButtonClickListener(this, direction, 1));
    button.setOnTouchListener(new RepeatTouchListener(this, direction, 1));
  }

  public long getFfmpegAviFallbackDurationMs() {
    // Live values while a fallback exists, otherwise the values remembered at its release.
    FfmpegAviFallbackView activeFallbackView = fallbackView;
    if (activeFallbackView == null) {
      return rememberedDurationMs;
    }
    return activeFallbackView.getDurationMs();
  }

  public long getFfmpegAviFallbackPositionMs() {
    FfmpegAviFallbackView activeFallbackView = fallbackView;
    if (activeFallbackView == null) {
      return rememberedPositionMs;
    }
    return activeFallbackView.getRememberedPositionMs();
  }

  public final boolean isAnyControlVisible() {
    FfmpegAviFallbackView activeFallbackView = fallbackView;
    // The fallback reports its own state; otherwise a control counts only if shown and not fully
    // transparent, so a controller faded to alpha 0 counts as hidden.
    if (activeFallbackView != null) {
      return activeFallbackView.isControlsVisible();
    }
    for (int id : controlIds) {
      View view = findViewById(id);
      if (view != null && view.isShown() && view.getAlpha() > 0f) {
        return true;
      }
    }
    return false;
  }

  /** Builds the subtitle list: an auto entry, an off entry and every supported text track. */
  public final ArrayList<TrackOption> buildTrackList(Tracks currentTracks) {
    ArrayList<TrackOption> tracks = new ArrayList<>();
    if (currentTracks == null) {
      return tracks;
    }

    Player player = getPlayer();
    TrackSelectionParameters parameters = player == null ? null : player.getTrackSelectionParameters();
    // Track type 3 is text.
    boolean textDisabled = parameters != null && parameters.disabledTrackTypes.contains(3);
    // Set by any text override in the parameters, including overrides for groups not in the
    // current tracks.
    boolean textOverridden = false;
    if (parameters != null) {
      Map overrides = parameters.overrides;
      if (!overrides.isEmpty()) {
        Iterator iterator = overrides.entrySet().iterator();
        while (iterator.hasNext()) {
          Map.Entry entry = (Map.Entry) iterator.next();
          TrackSelectionOverride override = entry == null ? null : (TrackSelectionOverride) entry.getValue();
          if (override != null && override.getType() == 3) {
            textOverridden = true;
            break;
          }
        }
      }
    }
    // The auto entry is selected only when text is neither disabled nor overridden, no
    // user_language preference is stored and no remembered subtitle selection is active.
    boolean autoSelected;
    if (!textDisabled && !textOverridden) {
      SharedPreferences preferences = ActivityUtils.getPreferences(getContext());
      autoSelected = TextUtils.isEmpty(preferences == null ? null : preferences.getString("user_language", null))
          && !rememberedSubtitleSelectionActive;
    } else {
      autoSelected = false;
    }
    CharSequence autoLabel = getContext().getText(R.string.fileone_video_subtitle_auto);
    tracks.add(new TrackOption(null, null, -1, -1, null, autoLabel, autoSelected, true, false));
    CharSequence disabledLabel = getContext().getText(R.string.exo_track_selection_none);
    tracks.add(new TrackOption(null, null, -1, -1, null, disabledLabel, textDisabled, false, true));

    Iterator groups = currentTracks.getGroups().listIterator(0);
    // number counts listed text tracks from 1 across all text groups; it feeds the unknown-track
    // labels, and index = number - 1 is the zero-based position among listed tracks, independent
    // of group or track index.
    int number = 1;
    while (groups.hasNext()) {
      Tracks.Group group = (Tracks.Group) groups.next();
      if (group == null) {
        continue;
      }
      TrackGroup trackGroup = group.getMediaTrackGroup();
      if (trackGroup.type != 3) {
        continue;
      }
      for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
        // Passing true also lists tracks that exceed the device's reported capabilities.
        if (!group.isTrackSupported(trackIndex, true)) {
          continue;
        }
        Format format = group.getTrackFormat(trackIndex);
        int index = number - 1;
        String builtLabel;
        if (format == null) {
          builtLabel = unknownTrackLabel(number);
        } else {
          String formatLabel = format.label;
          String formatLanguage = format.language;
          StringBuilder label = new StringBuilder();
          // Label priority is the format label, then the language, then an unknown-track label. A
          // track with no label whose normalised language is en becomes English followed by two
          // spaces and en under an English default locale; when the display name equals the tag,
          // the code stands alone.
          if (!TextUtils.isEmpty(formatLabel)) {
            label.append(formatLabel);
          } else if (!TextUtils.isEmpty(formatLanguage)) {
            String languageText = PlaybackController2.normalizeLanguage(formatLanguage);
            if (TextUtils.isEmpty(languageText)) {
              languageText = formatLanguage;
            }
            if (TextUtils.isEmpty(languageText)) {
              languageText = formatLanguage;
            } else {
              String languageTag = languageText.replace('_', '-');
              Locale locale = Locale.forLanguageTag(languageTag);
              if (!TextUtils.isEmpty(locale.getLanguage()) && !"und".equals(locale.getLanguage())) {
                String displayName = locale.getDisplayName(Locale.getDefault());
                if (!TextUtils.isEmpty(displayName) && !displayName.equalsIgnoreCase(languageTag)) {
                  languageText = StringUtils.concat(displayName, "  ", languageText);
                }
              }
            }
            label.append((CharSequence) languageText);
          } else {
            label.append((CharSequence) unknownTrackLabel(number));
          }
          // The language is appended after a label that does not already contain it, for example
          // label Commentary with language en gives Commentary, two spaces, en.
          if (!TextUtils.isEmpty(formatLabel)
              && !TextUtils.isEmpty(formatLanguage)
              && label.indexOf(formatLanguage) < 0) {
            label.append("  ");
            label.append(formatLanguage);
          }
          // Role flag 0x40 marks closed captions.
          if ((format.roleFlags & 0x40) != 0) {
            label.append("  CC");
          }
          builtLabel = label.toString();
        }
        // A separate display name feeds the language column; empty and und codes give no language.
        String languageCode = PlaybackController2.normalizeLanguage(format == null ? null : format.language);
        String languageName;
        if (!TextUtils.isEmpty(languageCode) && !"und".equalsIgnoreCase(languageCode)) {
          String displayName = Locale.forLanguageTag(languageCode.replace('_', '-'))
              .getDisplayName(Locale.getDefault());
          languageName = TextUtils.isEmpty(displayName) ? languageCode : displayName;
        } else {
          languageName = null;
        }
        String trackLabel;
        if (format == null || TextUtils.isEmpty(trackLabel = builtLabel)) {
          trackLabel = unknownTrackLabel(number);
        }
        // A real track is never marked selected while the auto entry is, nor while text is
        // disabled.
        boolean selected = !textDisabled && group.isTrackSelected(trackIndex) && !autoSelected;
        tracks.add(new TrackOption(
            trackGroup,
            format,
            trackIndex,
            index,
            languageName,
            trackLabel,
            selected,
            false,
            false));
        number++;
      }
    }
    return tracks;
  }

  public final void clearPressedState() {
    // Cancels the pending press reset, unpresses the held view and zeroes all held-button state.
    removeCallbacks(pressResetRunnable);
    View view = pressedView;
    if (view != null) {
      view.setPressed(false);
    }
    pressedView = null;
    pressedTicks = 0;
    pressedFlag = false;
    pressedLongFlag = false;
  }

  public final void bindNavButton(int viewId, boolean enabled, View.OnClickListener listener) {
    View button = findViewById(viewId);
    if (button == null) {
      return;
    }
    // Without a preview navigation listener both navigation buttons are disabled, unfocusable and
    // dimmed, whatever the enabled flags say.
    if (previewNavigationListener == null) {
      button.setOnClickListener(null);
      button.setEnabled(false);
      button.setFocusable(false);
      button.setAlpha(0.35f);
      return;
    }
    button.setOnClickListener(listener);
    button.setEnabled(enabled);
    button.setFocusable(enabled);
    button.setAlpha(enabled ? 1f : 0.35f);
  }

  @Override
  public final void onDetachedFromWindow() {
    // Screen wake is released and all gesture state reset before super detaches, so no posted
    // runnable fires afterwards.
    setKeepScreenOn(false);
    resetGestureState();
    super.onDetachedFromWindow();
  }

  public final boolean isPointInView(View view, float x, float y) {
    // Converts the child's bounds into this view's coordinates, including nested offsets;
    // offsetDescendantRectToMyCoords requires a descendant, and the touch coordinates are
    // truncated to whole pixels.
    if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
      return false;
    }
    int width = view.getWidth();
    int height = view.getHeight();
    Rect rect = visibleRect;
    rect.set(0, 0, width, height);
    offsetDescendantRectToMyCoords(view, rect);
    return rect.contains((int) x, (int) y);
  }

  /**
   * The radius is given in dp and converted here.
   */
  public final GradientDrawable roundedBackground(int color, int radius) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(color);
    drawable.setCornerRadius(dp(getContext(), radius));
    return drawable;
  }

  /**
   * Shared menu panel with 14 dp corners, a 1 dp stroke and 6 dp vertical padding; rows supply
   * their own horizontal padding.
   */
  public final LinearLayout createPanel() {
    LinearLayout panel = new LinearLayout(getContext());
    panel.setOrientation(LinearLayout.VERTICAL);
    GradientDrawable background = roundedBackground(panelColor, 14);
    background.setStroke(dp(getContext(), 1), strokeColor);
    panel.setBackground(background);
    int paddingV = dp(getContext(), 6);
    panel.setPadding(0, paddingV, 0, paddingV);
    return panel;
  }

  public void setAssSubtitleHandler(AssSubtitleHandler handler) {
    SubtitleView subtitles = getSubtitleView();
    if (subtitles == null) {
      return;
    }
    // Any previous overlay is removed first so the subtitle view holds at most one; a null handler
    // only removes.
    if (assSubtitleView != null) {
      subtitles.removeView(assSubtitleView);
      assSubtitleView = null;
    }
    if (handler != null) {
      assSubtitleView = new PlayerContainer(subtitles.getContext(), handler);
      subtitles.addView(assSubtitleView, new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
    }
  }

  public void setAudioSelectionListener(AudioSelectionListener listener) {
    audioSelectionListener = listener;
  }

  public void setControlsPinned(boolean pinned) {
    // An unchanged value does nothing. With a fallback the call is delegated and the controller
    // timeout left alone; pinning sets timeout 0 so the controller stays up, and unpinning
    // restores 5 s and re-shows the controller only when something is visible, restarting its
    // timer.
    if (controlsPinned == pinned) {
      return;
    }
    controlsPinned = pinned;
    FfmpegAviFallbackView currentFallbackView = fallbackView;
    if (currentFallbackView != null) {
      currentFallbackView.setControlsPinned(pinned);
      return;
    }
    setControllerShowTimeoutMs(pinned ? 0 : 5000);
    if (pinned) {
      showController();
    } else if (isAnyControlVisible()) {
      showController();
    }
  }

  public void setControlsVisibilityListener(ControlsVisibilityListener listener) {
    this.controlsVisibilityListener = listener;
  }

  public void setFfmpegAviFallbackListener(FfmpegAviFallbackListener listener) {
    ffmpegAviFallbackListener = listener;
    updateButtonStates();
  }

  /** Accepts only strictly increasing, non-negative fragment start times; otherwise clears them. */
  public void setFragmentSeekTimesMs(long[] fragmentTimesMs) {
    if (fragmentTimesMs == null || fragmentTimesMs.length < 2) {
      fragmentSeekTimesMs = null;
      return;
    }
    // The copy keeps later changes to the caller's array from affecting seeks; [0, 4000, 4000] is
    // rejected because 4000 is not greater than 4000, and null or fewer than two entries clear the
    // times.
    long[] copy = Arrays.copyOf(fragmentTimesMs, fragmentTimesMs.length);
    for (int i = 0; i < copy.length; i++) {
      long time = copy[i];
      if (time < 0L || i > 0 && time <= copy[i - 1]) {
        fragmentSeekTimesMs = null;
        return;
      }
    }
    fragmentSeekTimesMs = copy;
  }

  public void setPlaybackFallbackListener(PlaybackFallbackListener listener) {
    playbackFallbackListener = listener;
    updateButtonStates();
  }

  public void setPlaybackRetryListener(PlaybackRetryListener listener) {
    playbackRetryListener = listener;
    updateButtonStates();
  }

  @Override
  public void setPlayer(Player player) {
    Player oldPlayer = getPlayer();
    // playerListener moves from the old player to the new one, so it is registered on at most one;
    // isReady reflects the state at the moment of the call.
    if (oldPlayer != null) {
      oldPlayer.removeListener(playerListener);
    }
    super.setPlayer(player);
    // Playback state 3 is ready.
    isReady = player != null && player.getPlaybackState() == 3;
    if (player != null) {
      player.addListener(playerListener);
    }
    // Seek buttons are bound again and the navigation and visual buttons refreshed after
    // super.setPlayer has attached the new player.
    bindSeekButton(R.id.exo_rew, -1);
    bindSeekButton(R.id.exo_rew_with_amount, -1);
    bindSeekButton(R.id.exo_ffwd, 1);
    bindSeekButton(R.id.exo_ffwd_with_amount, 1);
    updateNavButtons();
    syncSeekButtons();
  }

  public void setPreviewNavigationListener(PreviewNavigationListener listener) {
    // Refreshes the navigation buttons, whose enabled state depends on this listener, and forwards
    // it to any fallback view.
    previewNavigationListener = listener;
    updateNavButtons();
    if (fallbackView != null) {
      fallbackView.setPreviewNavigationListener(listener);
    }
  }

  public void setPreviewTopFocusId(int focusId) {
    DisplayUtils.linkPlayerControlFocus(this, focusId);
    if (fallbackView != null) {
      fallbackView.setPreviewTopFocusId(focusId);
    }
  }

  public void setTimeBarScrubbingEnabled(boolean enabled) {
    // Affects only the time bar; swipe and key seeks are unaffected.
    View timeBar = findViewById(R.id.exo_progress);
    if (timeBar != null) {
      timeBar.setEnabled(enabled);
    }
  }

  public void setRememberedSubtitleSelectionActive(boolean active) {
    rememberedSubtitleSelectionActive = active;
  }

  public void setSubtitleSelectionListener(SubtitleSelectionListener listener) {
    subtitleSelectionListener = listener;
  }

  public final StateListDrawable createItemBackground(boolean selected) {
    // A StateListDrawable uses the first matching state, so focus wins over press and the wildcard
    // comes last as the idle look: a light tint when selected, transparent otherwise.
    StateListDrawable drawable = new StateListDrawable();
    drawable.addState(new int[]{android.R.attr.state_focused}, roundedBackground(accentColor, 14));
    drawable.addState(new int[]{android.R.attr.state_pressed}, roundedBackground(accentColor, 14));
    drawable.addState(StateSet.WILD_CARD, roundedBackground(selected ? itemFocusColor : Color.TRANSPARENT,
        14));
    return drawable;
  }

  public final void dismissPopup() {
    if (trackPopup != null) {
      trackPopup.dismiss();
      trackPopup = null;
    }
  }

  public final void dismissDialog() {
    // The field is cleared before dismissing, and only a dialog that is still showing is
    // dismissed.
    Dialog dialog = trackDialog;
    trackDialog = null;
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  public final String unknownTrackLabel(int number) {
    // The unknown-track string, a space and the running number.
    return getContext().getText(R.string.exo_track_unknown) + " " + number;
  }

  public final boolean handleDpadSeek(KeyEvent event) {
    // Acts only on TV, only for left and right, and only while no control is visible, so with
    // controls up these keys reach normal dispatch.
    if (!ViewDialogUtils.isTvDevice(getContext())) {
      return false;
    }
    int keyCode = event.getKeyCode();
    if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
      return false;
    }
    if (isAnyControlVisible()) {
      return false;
    }
    FfmpegAviFallbackView activeFallbackView = fallbackView;
    if (activeFallbackView != null) {
      return activeFallbackView.handleSeekKey(event);
    }
    // Without a fallback the key-up is consumed and each key-down seeks 30 s without showing the
    // controls.
    if (event.getAction() == KeyEvent.ACTION_UP) {
      return true;
    }
    if (event.getAction() != KeyEvent.ACTION_DOWN) {
      return false;
    }
    long seekMs = 30_000L;
    long seekDeltaMs = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -seekMs : seekMs;
    return seekByMs(seekDeltaMs, false);
  }

  public final boolean handleMediaKey(KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_UP) {
      int keyCode = event.getKeyCode();
      if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
          || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
          || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
          || keyCode == KeyEvent.KEYCODE_SPACE
          || keyCode == KeyEvent.KEYCODE_ENTER
          || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
          || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
          || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
          || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
          || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
        // Key-up of keys handled on key-down is consumed.
        return true;
      }
    }
    if (event.getAction() != KeyEvent.ACTION_DOWN) {
      return false;
    }
    int keyCode = event.getKeyCode();
    // Play/pause keys toggle by playWhenReady; non-TV arrows seek by getDpadSeekMs, TV arrows go
    // to handleDpadSeek, and rewind and fast-forward move 10 s. Other keys, or no player, return
    // false so normal dispatch continues.
    switch (keyCode) {
      case KeyEvent.KEYCODE_ENTER:
      case KeyEvent.KEYCODE_DPAD_CENTER:
      case KeyEvent.KEYCODE_SPACE:
      case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
        FfmpegAviFallbackView activeFallbackView = fallbackView;
        if (activeFallbackView != null) {
          activeFallbackView.togglePlayPause();
          return true;
        }
        Player player = getPlayer();
        if (player == null) {
          return false;
        }
        if (player.getPlayWhenReady()) {
          player.pause();
        } else {
          player.play();
        }
        showControlsTemporarily();
        return true;
      }
      case KeyEvent.KEYCODE_MEDIA_PLAY: {
        FfmpegAviFallbackView activeFallbackView = fallbackView;
        if (activeFallbackView != null) {
          activeFallbackView.play();
          return true;
        }
        Player player = getPlayer();
        if (player == null) {
          return false;
        }
        player.play();
        showControlsTemporarily();
        return true;
      }
      case KeyEvent.KEYCODE_MEDIA_PAUSE: {
        FfmpegAviFallbackView activeFallbackView = fallbackView;
        if (activeFallbackView != null) {
          activeFallbackView.pause();
          return true;
        }
        Player player = getPlayer();
        if (player == null) {
          return false;
        }
        player.pause();
        showControlsTemporarily();
        return true;
      }
      case KeyEvent.KEYCODE_DPAD_LEFT:
        if (ViewDialogUtils.isTvDevice(getContext())) {
          return handleDpadSeek(event);
        }
        return seekByMs(-getDpadSeekMs(), true);
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        if (ViewDialogUtils.isTvDevice(getContext())) {
          return handleDpadSeek(event);
        }
        return seekByMs(getDpadSeekMs(), true);
      case KeyEvent.KEYCODE_MEDIA_REWIND:
        return seekByMs(-10_000L, true);
      case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
        return seekByMs(10_000L, true);
      default:
        return false;
    }
  }
}
