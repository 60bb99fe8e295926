/*
 * Builds an audio player screen as a FrameLayout holding an artwork square with a placeholder
 * note, a card with title, error text, time row, seek bar and previous/play/next buttons, and a
 * full-size volume overlay on top. A Player given to setPlayer drives the card: updateProgress
 * copies its duration, position and buffered position into the seek bar and labels, and while it
 * plays progressUpdateTask reposts itself every 500 ms on a main-thread handler. A touch that
 * starts outside the card is kept by dispatchTouchEvent and turned into a vertical drag on the
 * music stream volume. updateLayout works out a usable screen size from the passed size, the root
 * view, the visible window frame and the display metrics, then puts artwork and controls side by
 * side in landscape or stacks them otherwise. Embedded mode hides the artwork and skips that
 * layout, and artwork bitmaps passed in are recycled when they are replaced, cleared or refused.
 */
package unnamed;

import androidx.media3.common.Player;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.common.MediaMetadata;
import androidx.media3.exoplayer.ExoPlayer;

import com.jalsabex.app.R;

import java.util.Locale;

public final class AudioPlayerView extends FrameLayout implements SurfaceCallbacks {

	/**
	 * Every *_DP size is converted to pixels through dp() at the point of use, so a density change
	 * in the resources is picked up on the next layout.
	 */
	private static final int CONTROL_BUTTON_SIZE_DP = 52;
	private static final int SIDE_BUTTON_SIZE_DP = 42;
	private static final int CONTROL_BUTTON_MARGIN_DP = 8;
	private static final int CONTROLS_PADDING_DP = 12;
	private static final int CONTROLS_SIDE_MARGIN_DP = 18;
	private static final int SAFE_SIDE_MARGIN_DP = 24;
	private static final int ARTWORK_SCREEN_SPACE_DP = 260;
	private static final int COMPACT_COLUMN_GAP_DP = 28;
	private static final int CONTROLS_MAX_WIDTH_DP = 520;
	private static final int SEEK_TOUCH_HEIGHT_DP = 38;
	private static final int SEEK_RAIL_HEIGHT_DP = 4;
	private static final int SEEK_THUMB_WIDTH_DP = 10;
	private static final int SEEK_THUMB_HEIGHT_DP = 20;
	private static final int RADIUS_DP = 14;

	/**
	 * Seek bar range: progress is measured in thousandths of the duration, so 500 is halfway;
	 * permille and positionForPermille convert between milliseconds and this scale.
	 */
	private static final int SEEK_MAX = 1000;
	private static final int MONO_BTN = 0x33FFFFFF;
	private static final int MONO_BTN_PRES = 0xFF2F6FCA;
	private static final int MONO_BTN_FOCUS = 0xFF3E88EF;
	private static final int CARD_MONO = 0xD91A2028;
	private static final int STROKE_MONO = 0x33FFFFFF;
	private static final int PRIMARY_MONO = 0xFFFFFFFF;
	private static final int SECONDARY_MONO = 0xB3FFFFFF;
	private static final int ACCENT_MONO = 0xFFEAF1FA;
	private static final int ACCENT_PRESSED_MONO = 0xFF2F6FCA;
	private static final int ACCENT_FOCUS_MONO = 0xFF3E88EF;

	private static final int ARTWORK_PLACEHOLDER_BG = 0xFF20242B;

	private static final int ERROR_COLOR = 0xFFFFD5D5;
	private static final int SEEK_TRACK_PROGRESS = 0xB3FFFFFF;

	/**
	 * Sentinel compared with player durations and buffered positions as "no value";
	 * durationOverrideMs holds it whenever no override is set.
	 */
	private static final long TIME_UNSET = -9223372036854775807L;
	/**
	 * Compared with getPlaybackState in togglePlayback and updatePlayButton to detect finished
	 * playback.
	 */
	private static final int STATE_ENDED = 4;

	/**
	 * Distance in pixels a drag outside the controls must move vertically before it becomes a
	 * volume gesture.
	 */
	public final int touchSlop;
	public final ImageView artworkView;
	public final TextView titleView;
	public final TextView positionView;
	public final TextView durationView;
	public final SeekBar seekBar;
	public final ImageButton previousButton;
	public final ImageButton playButton;
	public final ImageButton nextButton;
	public final LinearLayout controlsContainer;

	public final FrameLayout artworkContainer;
	/**
	 * Edge of the square artwork container in pixels, set at construction and by setArtworkLayout,
	 * and used as the bound when fitting a bitmap.
	 */
	public int artworkSizePx;

	/**
	 * When 1 in landscape, getEffectiveTopInsetForLayout ignores the top inset entirely.
	 */
	public int fullscreenMode = 0;
	public final Handler handler = new Handler(Looper.getMainLooper());
	public Bitmap artworkBitmap;
	/**
	 * While true, incoming bitmaps are recycled at once, the artwork stays hidden and size-driven
	 * layout passes are skipped.
	 */
	public boolean embeddedMode;

	/**
	 * True from setArtworkBitmap with a bitmap until clearArtwork; updateLayout re-fits the image
	 * only while it is set.
	 */
	public boolean artworkShown;

	public Player player;
	public AudioManager audioManager;

	public NavigationListener navigationListener;
	public ArtworkSizeListener artworkSizeListener;
	public PlaybackRetryListener playbackRetryListener;

	/**
	 * Read by updateNavButtons, which enables a side button only when a navigation listener is
	 * also set; call it again after changing these.
	 */
	public boolean hasPrevious;
	public boolean hasNext;
	/**
	 * While true updateProgress returns at once and leaves the seek bar and labels untouched,
	 * though progressUpdateTask still reschedules itself.
	 */
	public boolean updatesPaused;
	/**
	 * Set on ACTION_DOWN when the finger lands outside the visible controls card; while set, every
	 * event of that gesture is consumed here and never reaches children.
	 */
	public boolean touchStartedOutside;
	public boolean volumeGestureActive;

	/**
	 * Snapshot of the music stream level and its maximum taken when a volume drag begins; each
	 * move applies the drag relative to the start level, not to the last step.
	 */
	public int startVolumeLevel;
	public int maxVolumeLevel;
	public float touchDownX;
	public float touchDownY;
	/**
	 * Window insets in pixels, read by the layout math as space to keep clear; this class only
	 * reads them.
	 */
	public int leftInset;
	public int topInset;
	public int rightInset;
	public int bottomInset;

	/**
	 * Reused on every touch and layout pass instead of allocating; windowFrameRect receives the
	 * visible window frame, touchHitRect the controls bounds in this view's coordinates.
	 */
	public final Rect windowFrameRect = new Rect();
	public final Rect touchHitRect = new Rect();
	public final VolumeOverlayView volumeOverlay;

	/**
	 * Posted 700 ms after a volume drag ends; removed whenever a new outside touch starts or the
	 * volume changes, so the overlay stays up while the finger keeps moving.
	 */
	public final Runnable hideVolumeTask = () -> {
		AudioPlayerView target = AudioPlayerView.this;
		target.volumeOverlay.setVisibility(GONE);
		target.volumeGestureActive = false;
		target.touchStartedOutside = false;
	};
	/**
	 * Refreshes once and lets scheduleProgressUpdate decide whether to repost, so the loop ends by
	 * itself when the player stops playing, is removed or the view detaches.
	 */
	public final Runnable progressUpdateTask = () -> {
		updateProgress();
		scheduleProgressUpdate();
	};
	public final PlayerListener playerListener;
	/**
	 * Reads width and height when it runs, so delayed posts lay out with the size present at that
	 * moment rather than at posting time.
	 */
	public final Runnable layoutTask = () -> updateLayout(getWidth(), getHeight());
	/**
	 * When positive it replaces player.getDuration() for progress and seeking.
	 */
	public long durationOverrideMs = TIME_UNSET;
	public final TextView errorView;

	/**
	 * Order of addView matters: artwork first, controls card second, volume overlay last, so the
	 * overlay draws over both; the calls at the end put title, buttons and progress into their
	 * no-player state.
	 */
	public AudioPlayerView(Context context) {
		super(context);
		playerListener = new PlayerListener(this);
		setBackgroundColor(Color.BLACK);
		setFocusable(true);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// Before attachment there is no window frame, so the root view size or the display metrics
		// decide this first size.
		artworkSizePx = computeArtworkSize(0, 0);
		int placeholderIconSize = getResources().getDimensionPixelSize(R.dimen.fileone_audio_placeholder_icon_size);
		int placeholderRadius = getResources().getDimensionPixelSize(R.dimen.fileone_audio_placeholder_corner_radius);
		FrameLayout newArtworkContainer = new FrameLayout(context);
		GradientDrawable placeholderBackground = new GradientDrawable();
		placeholderBackground.setShape(GradientDrawable.RECTANGLE);
		placeholderBackground.setColor(ARTWORK_PLACEHOLDER_BG);
		placeholderBackground.setCornerRadius(placeholderRadius);
		newArtworkContainer.setBackground(placeholderBackground);
		ImageView placeholderIcon = new ImageView(context);
		placeholderIcon.setImageResource(R.drawable.fileone_audio_placeholder_note);
		placeholderIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		FrameLayout.LayoutParams placeholderIconParams =
			new FrameLayout.LayoutParams(placeholderIconSize, placeholderIconSize, Gravity.CENTER);
		newArtworkContainer.addView(placeholderIcon, placeholderIconParams);
		FrameLayout.LayoutParams containerParams =
			new FrameLayout.LayoutParams(artworkSizePx, artworkSizePx, Gravity.CENTER);
		newArtworkContainer.setLayoutParams(containerParams);
		artworkContainer = newArtworkContainer;
		// The image view used for artwork is the placeholder icon itself; setArtworkBitmap and
		// clearArtwork swap its content between a bitmap and the note drawable.
		artworkView = (ImageView) artworkContainer.getChildAt(0);
		addView(artworkContainer);

		LinearLayout newControlsContainer = new LinearLayout(context);
		controlsContainer = newControlsContainer;
		newControlsContainer.setOrientation(LinearLayout.VERTICAL);
		newControlsContainer.setGravity(Gravity.CENTER_VERTICAL);
		GradientDrawable controlsBackground = new GradientDrawable();
		controlsBackground.setColor(CARD_MONO);
		controlsBackground.setCornerRadius(dp(RADIUS_DP));
		controlsBackground.setStroke(dp(1), STROKE_MONO);
		newControlsContainer.setBackground(controlsBackground);
		newControlsContainer.setClipToPadding(false);
		FrameLayout.LayoutParams controlsParams =
			new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
			);
		// Initial stacked-layout margins; updateLayout and setEmbeddedPlayerMode replace them
		// later.
		controlsParams.leftMargin = dp(CONTROLS_SIDE_MARGIN_DP);
		controlsParams.rightMargin = dp(CONTROLS_SIDE_MARGIN_DP);
		controlsParams.bottomMargin = dp(CONTROLS_SIDE_MARGIN_DP);
		newControlsContainer.setLayoutParams(controlsParams);
		int controlsPadding = dp(CONTROLS_PADDING_DP);
		newControlsContainer.setPadding(
			controlsPadding,
			controlsPadding,
			controlsPadding,
			controlsPadding
		);

		TextView newTitleView = new TextView(context);
		titleView = newTitleView;
		newTitleView.setTextColor(PRIMARY_MONO);
		newTitleView.setTextSize(16);
		newTitleView.setTypeface(Typeface.DEFAULT_BOLD);
		newTitleView.setSingleLine(true);
		newTitleView.setEllipsize(TextUtils.TruncateAt.END);
		newTitleView.setGravity(Gravity.CENTER);
		controlsContainer.addView(
			titleView,
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
			)
		);

		TextView newErrorView = new TextView(context);
		errorView = newErrorView;
		newErrorView.setTextColor(ERROR_COLOR);
		newErrorView.setTextSize(12);
		newErrorView.setGravity(Gravity.CENTER);
		// Stays GONE until showError; its visibility doubles as the error flag read by
		// togglePlayback and updatePlayButton.
		newErrorView.setVisibility(GONE);
		newErrorView.setPadding(0, dp(4), 0, dp(2));
		controlsContainer.addView(
			errorView,
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
			)
		);

		LinearLayout newTimeRow = new LinearLayout(context);
		newTimeRow.setGravity(Gravity.CENTER_VERTICAL);
		newTimeRow.setOrientation(LinearLayout.HORIZONTAL);
		TextView newPositionView = new TextView(context);
		this.positionView = newPositionView;
		newPositionView.setTextColor(SECONDARY_MONO);
		newPositionView.setTextSize(12);
		newPositionView.setGravity(Gravity.START);
		newPositionView.setText("00:00");
		TextView newDurationView = new TextView(context);
		this.durationView = newDurationView;
		newDurationView.setTextColor(SECONDARY_MONO);
		newDurationView.setTextSize(12);
		newDurationView.setGravity(Gravity.END);
		newDurationView.setText("00:00");
		// Zero width with weight 1 for both labels splits the row in equal halves, position
		// aligned to the start and duration to the end.
		newTimeRow.addView(
			positionView,
			new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
		);
		newTimeRow.addView(
			durationView,
			new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
		);
		controlsContainer.addView(
			newTimeRow,
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
			)
		);

		SeekBar newSeekBar = new SeekBar(context);
		seekBar = newSeekBar;
		newSeekBar.setMax(SEEK_MAX);
		newSeekBar.setFocusable(true);
		int thumbWidth = dp(SEEK_THUMB_WIDTH_DP);
		int thumbHeight = dp(SEEK_THUMB_HEIGHT_DP);
		// Half-thumb padding together with the matching thumb offset keeps the whole thumb inside
		// the bar at progress 0 and SEEK_MAX instead of clipping it at the edges.
		int pad = thumbWidth / 2;
		newSeekBar.setPadding(pad, 0, pad, 0);
		// A StateListDrawable uses the first entry that matches, so pressed and focused must come
		// before the empty-state default.
		StateListDrawable progressDrawable = new StateListDrawable();
		progressDrawable.addState(
			new int[] {android.R.attr.state_pressed},
			createSeekProgressDrawable(ACCENT_PRESSED_MONO)
		);
		progressDrawable.addState(
			new int[] {android.R.attr.state_focused},
			createSeekProgressDrawable(ACCENT_FOCUS_MONO)
		);
		progressDrawable.addState(
			new int[] {},
			createSeekProgressDrawable(ACCENT_MONO)
		);
		newSeekBar.setProgressDrawable(progressDrawable);
		StateListDrawable thumbDrawable = new StateListDrawable();
		thumbDrawable.addState(
			new int[] {android.R.attr.state_pressed},
			createThumbDrawable(thumbWidth, thumbHeight, ACCENT_PRESSED_MONO)
		);
		thumbDrawable.addState(
			new int[] {android.R.attr.state_focused},
			createThumbDrawable(thumbWidth, thumbHeight, ACCENT_FOCUS_MONO)
		);
		thumbDrawable.addState(
			new int[] {},
			createThumbDrawable(thumbWidth, thumbHeight, PRIMARY_MONO)
		);
		newSeekBar.setThumb(thumbDrawable);
		newSeekBar.setThumbOffset(pad);
		// Keeps the track drawn continuously beneath the thumb instead of leaving a gap around it.
		newSeekBar.setSplitTrack(false);
		newSeekBar.setOnSeekBarChangeListener(new SeekListener(this));
		newSeekBar.setOnTouchListener(new SeekTouchListener(this));
		// The bar is taller than its rail to give a larger touch area; createSeekProgressDrawable
		// centres the thin rail vertically inside it.
		controlsContainer.addView(
			newSeekBar,
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				dp(SEEK_TOUCH_HEIGHT_DP)
			)
		);

		LinearLayout newButtonRow = new LinearLayout(context);
		newButtonRow.setGravity(Gravity.CENTER);
		newButtonRow.setOrientation(LinearLayout.HORIZONTAL);
		ImageButton newPreviousButton = createControlButton(
			context,
			R.drawable.fileone_audio_control_previous,
			dp(SIDE_BUTTON_SIZE_DP)
		);
		previousButton = newPreviousButton;
		ImageButton newPlayButton = createControlButton(
			context,
			R.drawable.fileone_audio_control_play,
			dp(CONTROL_BUTTON_SIZE_DP)
		);
		playButton = newPlayButton;
		ImageButton newNextButton = createControlButton(
			context,
			R.drawable.fileone_audio_control_next,
			dp(SIDE_BUTTON_SIZE_DP)
		);
		nextButton = newNextButton;
		newButtonRow.addView(previousButton);
		newButtonRow.addView(playButton);
		newButtonRow.addView(nextButton);
		controlsContainer.addView(
			newButtonRow,
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
			)
		);

		addView(controlsContainer);
		VolumeOverlayView newVolumeOverlay = new VolumeOverlayView(context);
		volumeOverlay = newVolumeOverlay;
		newVolumeOverlay.setVisibility(GONE);
		newVolumeOverlay.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
		FrameLayout.LayoutParams overlayParams =
			new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT
			);
		addView(newVolumeOverlay, overlayParams);
		// Previous and next only forward to navigationListener; while it is null updateNavButtons
		// hides both buttons anyway.
		playButton.setOnClickListener(clicked -> togglePlayback());
		previousButton.setOnClickListener(clicked -> {
			if (navigationListener != null) {
				navigationListener.onPreviousRequested();
			}
		});
		nextButton.setOnClickListener(clicked -> {
			if (navigationListener != null) {
				navigationListener.onNextRequested();
			}
		});
		setDisplayTitle("");
		updateNavButtons();
		updatePlayButton();
		updateProgress();
	}

	@Override
	public final void onSurfaceShown() {
	}

	@Override
	public final void onSurfaceHidden() {
	}

	@Override
	public final void onSurfaceCreated() {
	}

	@Override
	public final void onSurfaceDestroyed() {
	}

	public int getArtworkTargetSize() {
		return artworkSizePx > 0 ? artworkSizePx : computeArtworkSize(0, 0);
	}

	/**
	 * Landscape needs width > height and portrait needs width < height, so a square size fails
	 * both; for example 1080x2400 passes in portrait and fails in landscape.
	 */
	public static boolean isSizeAcceptable(ViewSize size, int orientation) {
		// Sizes for an undefined orientation are accepted as long as they are valid
		return (
			size.isValid() &&
			(orientation == Configuration.ORIENTATION_LANDSCAPE ?
			size.width > size.height :
			orientation != Configuration.ORIENTATION_PORTRAIT || size.width < size.height)
		);
	}

	/**
	 * Takes an acceptable candidate when the current size is invalid or the candidate's shorter
	 * side is larger, using area only to break a tie. Example: current 1080x2200, candidate
	 * 1080x2340 has an equal short side and more area, so it wins; a candidate of 1000x2400 loses
	 * on its short side. Areas are computed as long so large products cannot overflow.
	 */
	public static ViewSize pickBestSize(ViewSize current, ViewSize candidate, int orientation) {
		if (!isSizeAcceptable(candidate, orientation)) {
			return current;
		}
		long candidateArea = (long) candidate.width * candidate.height;
		long currentArea = (long) current.width * current.height;
		int candidateShort = Math.min(candidate.width, candidate.height);
		int currentShort = Math.min(current.width, current.height);
		if (
			!current.isValid() ||
			(candidateShort != currentShort ?
			candidateShort > currentShort :
			candidateArea > currentArea)
		) {
			return candidate;
		}
		return current;
	}

	/**
	 * The disabled entry is listed first so a disabled button keeps the faint background even when
	 * pressed, focused or hovered; each button is a sizePx square with equal side margins.
	 */
	public final ImageButton createControlButton(Context context, int drawableRes, int sizePx) {
		ImageButton button = new ImageButton(context);
		button.setImageResource(drawableRes);
		button.setColorFilter(PRIMARY_MONO);
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] {-android.R.attr.state_enabled}, makeOvalDrawable(0x1FFFFFFF));
		background.addState(
			new int[] {android.R.attr.state_pressed},
			makeOvalDrawable(MONO_BTN_PRES)
		);
		background.addState(
			new int[] {android.R.attr.state_focused},
			makeOvalDrawable(MONO_BTN_FOCUS)
		);
		background.addState(
			new int[] {android.R.attr.state_hovered},
			makeOvalDrawable(MONO_BTN_FOCUS)
		);
		background.addState(new int[] {}, makeOvalDrawable(MONO_BTN));
		button.setBackground(background);
		button.setScaleType(ImageView.ScaleType.CENTER);
		int padding = dp(9);
		button.setPadding(padding, padding, padding, padding);
		button.setFocusable(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizePx, sizePx);
		params.leftMargin = dp(CONTROL_BUTTON_MARGIN_DP);
		params.rightMargin = dp(CONTROL_BUTTON_MARGIN_DP);
		button.setLayoutParams(params);
		return button;
	}

	public static GradientDrawable makeOvalDrawable(int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setColor(color);
		return drawable;
	}

	/**
	 * The layer ids let SeekBar find its background, buffered (secondary) and played layers; each
	 * ClipDrawable reveals its track from the start edge in proportion to the bar's level. Every
	 * layer is forced to rail height, centred vertically and stretched horizontally.
	 */
	public final LayerDrawable createSeekProgressDrawable(int progressColor) {
		GradientDrawable background = createTrackDrawable(0x80FFFFFF);
		GradientDrawable secondaryTrack = createTrackDrawable(SEEK_TRACK_PROGRESS);
		ClipDrawable secondaryProgress = new ClipDrawable(
			secondaryTrack,
			Gravity.START,
			ClipDrawable.HORIZONTAL
		);
		GradientDrawable primaryTrack = createTrackDrawable(progressColor);
		ClipDrawable primaryProgress = new ClipDrawable(
			primaryTrack,
			Gravity.START,
			ClipDrawable.HORIZONTAL
		);
		LayerDrawable progressDrawable =
			new LayerDrawable(
				new Drawable[] {background, secondaryProgress, primaryProgress}
			);
		progressDrawable.setId(0, android.R.id.background);
		progressDrawable.setId(1, android.R.id.secondaryProgress);
		progressDrawable.setId(2, android.R.id.progress);
		int height = dp(SEEK_RAIL_HEIGHT_DP);
		for (int index = 0; index < progressDrawable.getNumberOfLayers(); index++) {
			progressDrawable.setLayerGravity(index, Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL);
			progressDrawable.setLayerHeight(index, height);
		}
		return progressDrawable;
	}

	public final GradientDrawable createTrackDrawable(int trackColor) {
		int height = dp(SEEK_RAIL_HEIGHT_DP);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(trackColor);
		drawable.setCornerRadius(height / 2f);
		// Gives an intrinsic height but a minimal intrinsic width; the real width comes from the
		// FILL_HORIZONTAL layer gravity.
		drawable.setSize(1, height);
		return drawable;
	}

	public final GradientDrawable createThumbDrawable(int width, int height, int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(color);
		drawable.setCornerRadius(dp(4));
		drawable.setSize(width, height);
		return drawable;
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 18 dp at density 2.75
	 * gives 49.5 + 0.5 = 50 px.
	 */
	public final int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Progress scheduling needs a window token, so the loop is restarted here; layout runs
	 * immediately and again after 160 ms with whatever sizes the root and window report by then.
	 */
	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		scheduleProgressUpdate();
		if (!embeddedMode) {
			scheduleLayout(0);
			scheduleLayout(160);
		}
	}

	/**
	 * Three delayed passes re-run updateLayout with the sizes available at 0, 160 and 350 ms after
	 * the change.
	 */
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!embeddedMode) {
			scheduleLayout(0);
			scheduleLayout(160);
			scheduleLayout(350);
		}
	}

	/**
	 * progressUpdateTask went to the main-thread handler while layoutTask and hideVolumeTask were
	 * posted on the view, so each is removed from its own queue; gesture state and the parent's
	 * intercept flag are reset too.
	 */
	@Override
	public final void onDetachedFromWindow() {
		handler.removeCallbacks(progressUpdateTask);
		removeCallbacks(layoutTask);
		removeCallbacks(hideVolumeTask);
		touchStartedOutside = false;
		volumeGestureActive = false;
		volumeOverlay.setVisibility(GONE);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		super.onDetachedFromWindow();
	}

	/**
	 * In embedded mode size changes leave the controls where setEmbeddedPlayerMode put them.
	 */
	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!embeddedMode) {
			updateLayout(w, h);
		}
	}

	/**
	 * A touch that starts on the controls card is dispatched normally; one that starts elsewhere
	 * is consumed completely and can turn into a vertical volume drag. The state set on
	 * ACTION_DOWN decides the routing of every later event in the same gesture.
	 */
	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		if (event == null) {
			return super.dispatchTouchEvent(event);
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchDownX = event.getX();
			touchDownY = event.getY();
			volumeGestureActive = false;
			View controls = controlsContainer;
			boolean insideControls;
			// The hit test runs only when the card is shown and laid out;
			// offsetDescendantRectToMyCoords maps its bounds into this view's coordinates so they
			// can be compared with the event position.
			if (controls != null && controls.isShown() && controls.getWidth() > 0 && controls.getHeight() > 0) {
				touchHitRect.set(0, 0, controls.getWidth(), controls.getHeight());
				offsetDescendantRectToMyCoords(controls, touchHitRect);
				insideControls = touchHitRect.contains((int) touchDownX, (int) touchDownY);
			} else {
				insideControls = false;
			}
			touchStartedOutside = !insideControls;
			// Returning true for ACTION_DOWN claims the gesture, so the following events come back
			// here instead of going to any child.
			if (touchStartedOutside) {
				removeCallbacks(hideVolumeTask);
				return true;
			}
		}
		if (!touchStartedOutside) {
			return super.dispatchTouchEvent(event);
		}
		VolumeOverlayView overlay = volumeOverlay;
		if (action == MotionEvent.ACTION_MOVE) {
			if (!volumeGestureActive) {
				float deltaX = event.getX() - touchDownX;
				float deltaY = event.getY() - touchDownY;
				// A mostly vertical drag outside the controls adjusts the music volume
				if (Math.abs(deltaY) > touchSlop && Math.abs(deltaY) > Math.abs(deltaX)) {
					volumeGestureActive = true;
					audioManager = getAudioManager();
					maxVolumeLevel = audioManager == null ? 0 : audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					startVolumeLevel = audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					// Example: level 7 of 15 gives 46.67, rounded to 47 percent.
					int startPercent = maxVolumeLevel <= 0
						? 0
						: Math.max(0, Math.min(100, Math.round(startVolumeLevel * 100f / maxVolumeLevel)));
					overlay.percent = Math.max(0, Math.min(100, startPercent));
					overlay.invalidate();
					removeCallbacks(hideVolumeTask);
					overlay.setVisibility(VISIBLE);
					overlay.bringToFront();
				} else {
					// Below the slop, or more horizontal than vertical: consume the event and keep
					// waiting for a clear vertical drag.
					return true;
				}
			}
			// Upward movement is positive; dragging the full view height changes the level by
			// maxVolumeLevel. Example: height 2000, maximum 15, start 7, finger 400 px up gives 7
			// + 0.2 × 15 = 10. Passing flag 0 asks the system to show no volume UI of its own.
			float deltaY = touchDownY - event.getY();
			if (audioManager != null && maxVolumeLevel > 0) {
				int nextVolume = maxVolumeLevel <= 0
					? 0
					: Math.max(
						0,
						Math.min(
							maxVolumeLevel,
							Math.round(
								startVolumeLevel +
								deltaY / Math.max(1, getHeight()) * maxVolumeLevel
							)
						)
					);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nextVolume, 0);
				int nextPercent = maxVolumeLevel <= 0
					? 0
					: Math.max(0, Math.min(100, Math.round(nextVolume * 100f / maxVolumeLevel)));
				overlay.percent = Math.max(0, Math.min(100, nextPercent));
				overlay.invalidate();
				removeCallbacks(hideVolumeTask);
				overlay.setVisibility(VISIBLE);
				overlay.bringToFront();
			} else {
				// Without an audio manager or with a zero maximum nothing can be set, so the
				// overlay simply reads 0.
				overlay.percent = 0;
				overlay.invalidate();
			}
			return true;
		}
		// After a real drag the overlay lingers 700 ms before hideVolumeTask hides it; a tap
		// outside the card hides it at once.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			boolean wasVolumeGesture = volumeGestureActive;
			touchStartedOutside = false;
			volumeGestureActive = false;
			if (wasVolumeGesture) {
				postDelayed(hideVolumeTask, 700);
			} else {
				overlay.setVisibility(GONE);
			}
			return true;
		}
		return true;
	}

	/**
	 * Example: duration 180000 ms and value 250 give 45000 ms; values outside 0 to SEEK_MAX are
	 * clamped, and an unknown duration or no player yields 0.
	 */
	public final long positionForPermille(int value) {
		long durationMs = player == null ? TIME_UNSET : durationOverrideMs;
		if (durationMs <= 0) {
			durationMs = player == null
				? TIME_UNSET
				: player.getDuration();
			if (durationMs == TIME_UNSET || durationMs < 0) {
				durationMs = 0;
			}
		}
		return durationMs <= 0
			? 0
			: durationMs * Math.max(0, Math.min(SEEK_MAX, value)) / SEEK_MAX;
	}

	/**
	 * Removing first ensures repeated calls never leave two refresh loops running at once.
	 */
	public final void scheduleProgressUpdate() {
		handler.removeCallbacks(progressUpdateTask);
		Player currentPlayer = player;
		boolean attachedToWindow = getWindowToken() != null;
		if (currentPlayer != null && attachedToWindow && currentPlayer.isPlaying()) {
			handler.postDelayed(progressUpdateTask, 500);
		}
	}

	public final void scheduleLayout(long delayMs) {
		if (embeddedMode) {
			return;
		}
		if (delayMs <= 0) {
			post(layoutTask);
		} else {
			postDelayed(layoutTask, delayMs);
		}
	}

	/**
	 * Position is clamped into the duration, and the buffered mark falls back to the position and
	 * is never drawn behind it. When the duration is unknown the bar is disabled and the duration
	 * label reads "--:--".
	 */
	public final void updateProgress() {
		if (updatesPaused) {
			return;
		}
		Player currentPlayer = player;
		TextView positionText = positionView;
		TextView durationText = durationView;
		SeekBar seekBarView = seekBar;
		if (currentPlayer == null) {
			seekBarView.setProgress(0);
			seekBarView.setSecondaryProgress(0);
			positionText.setText(formatTime(0));
			durationText.setText("00:00");
			return;
		}
		long durationMs = durationOverrideMs;
		if (durationMs <= 0) {
			durationMs = currentPlayer.getDuration();
			if (durationMs == TIME_UNSET || durationMs < 0) {
				durationMs = 0;
			}
		}
		long positionMs = Math.max(0, currentPlayer.getCurrentPosition());
		if (durationMs > 0) {
			positionMs = Math.min(positionMs, durationMs);
		}
		if (durationMs > 0) {
			long bufferedMs = currentPlayer.getBufferedPosition();
			if (bufferedMs == TIME_UNSET || bufferedMs < 0) {
				bufferedMs = positionMs;
			}
			seekBarView.setEnabled(true);
			seekBarView.setProgress(permille(positionMs, durationMs));
			seekBarView.setSecondaryProgress(permille(Math.max(positionMs, bufferedMs), durationMs));
			durationText.setText(formatTime(durationMs));
		} else {
			seekBarView.setEnabled(false);
			seekBarView.setProgress(0);
			seekBarView.setSecondaryProgress(0);
			durationText.setText("--:--");
		}
		positionText.setText(formatTime(positionMs));
	}

	/**
	 * Chooses the size to lay out for, then places artwork and controls. The passed size is
	 * checked against the orientation and may be replaced by larger or better-shaped sizes from
	 * the root view, window frame or display; if it still contradicts the orientation its sides
	 * are swapped.
	 */
	public final void updateLayout(int measuredWidth, int measuredHeight) {
		int width = measuredWidth > 0 ? measuredWidth : getWidth();
		int height = measuredHeight > 0 ? measuredHeight : getHeight();
		int orientation = getResources().getConfiguration().orientation;
		// Best of root view and visible window frame, with display metrics as the fallback when
		// neither is valid.
		ViewSize bestSize = getBestSize(orientation);
		if (!bestSize.isValid()) {
			bestSize = getDisplaySize();
		}
		int landscapeWidth = bestSize.width;
		int landscapeHeight = bestSize.height;
		if (bestSize.isValid()) {
			// Uses the best size when the passed size is missing, or when its shape contradicts
			// the orientation while the best size matches it, e.g. a 2400x1080 passed size during
			// a portrait configuration.
			if (
				width <= 0 ||
				height <= 0 ||
				(
					isSizeAcceptable(bestSize, orientation) &&
					(
						orientation == Configuration.ORIENTATION_LANDSCAPE ?
						width <= height :
						orientation == Configuration.ORIENTATION_PORTRAIT &&
						width >= height
					)
				)
			) {
				width = landscapeWidth;
				height = landscapeHeight;
			} else if (
				isSizeAcceptable(bestSize, orientation) &&
				width > 0 &&
				height > 0 &&
				(
					orientation == Configuration.ORIENTATION_LANDSCAPE ?
					width > height :
					orientation != Configuration.ORIENTATION_PORTRAIT ||
					width < height
				) &&
				(
					Math.min(landscapeWidth, landscapeHeight) > Math.min(width, height) &&
					Math.max(landscapeWidth, landscapeHeight) >= Math.max(width, height)
				)
			) {
				width = landscapeWidth;
				height = landscapeHeight;
			}
		}
		if (width <= 0 || height <= 0) {
			ViewSize displaySize = getDisplaySize();
			if (displaySize.isValid()) {
				width = displaySize.width;
				height = displaySize.height;
			}
		}
		// Sides that still disagree with the orientation are swapped.
		if (
			width > 0 &&
			height > 0 &&
			(
				(orientation == Configuration.ORIENTATION_LANDSCAPE && width < height) ||
				(orientation == Configuration.ORIENTATION_PORTRAIT && width > height)
			)
		) {
			// Swap without a temporary: 1080x2400 becomes width 3480, then height 1080, then width
			// 2400, giving 2400x1080.
			width = height + width;
			height = width - height;
			width -= height;
		}
		// In landscape the root view or the display can still win when its shorter side is larger
		// than the one chosen so far.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			View rootView = getRootView();
			ViewSize rootSize = rootView == null ?
				ViewSize.EMPTY :
				new ViewSize(rootView.getWidth(), rootView.getHeight());
			int rootWidth = rootSize.width;
			int rootHeight = rootSize.height;
			if (
				rootSize.isValid() &&
				isSizeAcceptable(rootSize, orientation) &&
				Math.min(rootWidth, rootHeight) > Math.min(width, height)
			) {
				width = rootWidth;
				height = rootHeight;
			}
			ViewSize displaySize = getDisplaySize();
			int displayWidth = displaySize.width;
			int displayHeight = displaySize.height;
			if (
				displaySize.isValid() &&
				isSizeAcceptable(displaySize, orientation) &&
				Math.min(displayWidth, displayHeight) > Math.min(width, height)
			) {
				width = displayWidth;
				height = displayHeight;
			}
		}
		// Side-by-side layout is used for landscape, and for an undefined orientation when the
		// size is wider than tall.
		boolean compactLandscape =
			orientation == Configuration.ORIENTATION_LANDSCAPE ||
			(orientation != Configuration.ORIENTATION_PORTRAIT && width > height && height > 0);
		int contentWidth = Math.max(0, width);
		int contentHeight = Math.max(0, height);
		int artworkSize = computeArtworkSize(contentWidth, contentHeight);
		if (compactLandscape) {
			// Cap on the artwork: width minus insets, both safe margins, the column gap and
			// ARTWORK_SCREEN_SPACE_DP, never below 1.
			int innerWidth =
				Math.max(
					1,
					Math.max(
						1,
						contentWidth - leftInset - rightInset - dp(SAFE_SIDE_MARGIN_DP) * 2
					) -
					dp(COMPACT_COLUMN_GAP_DP) -
					dp(ARTWORK_SCREEN_SPACE_DP)
				);
			if (contentWidth > 0 && artworkSize > 0) {
				artworkSize = Math.min(artworkSize, innerWidth);
			}
			// Controls get the width left beside artwork, margins, gap and insets, capped at
			// CONTROLS_MAX_WIDTH_DP.
			int controlsWidth = contentWidth <= 0 ?
				LayoutParams.MATCH_PARENT :
				Math.max(
					1,
					Math.min(
						dp(CONTROLS_MAX_WIDTH_DP),
						contentWidth -
						artworkSize -
						dp(SAFE_SIDE_MARGIN_DP) -
						leftInset -
						dp(COMPACT_COLUMN_GAP_DP) -
						dp(SAFE_SIDE_MARGIN_DP) -
						rightInset
					)
				);
			// Left margin of the controls that centres the group of controls, gap and artwork
			// between the safe margins. Example at density 1 with no insets: width 2000, artwork
			// 300, controls 520 gives (1952 − 848) / 2 = 552, so the margin is 576 and the
			// artwork's right margin below is also 576.
			int groupWidth = dp(SAFE_SIDE_MARGIN_DP) + leftInset +
				Math.max(
					0,
					(
						Math.max(
							0,
							contentWidth -
							(dp(SAFE_SIDE_MARGIN_DP) + leftInset) -
							(dp(SAFE_SIDE_MARGIN_DP) + rightInset)
						) -
						(dp(COMPACT_COLUMN_GAP_DP) + controlsWidth + artworkSize)
					) / 2
				);
			int artworkRightMargin = Math.max(0, contentWidth - groupWidth - controlsWidth - dp(COMPACT_COLUMN_GAP_DP) - artworkSize);
			// The artwork is centred vertically in the height left after top and bottom insets,
			// e.g. height 1000 with artwork 300 gives a bottom margin of 350; the controls reuse
			// this margin so both columns share a bottom edge.
			int availableHeight = contentHeight <= 0 ?
				0 :
				Math.max(
					0,
					contentHeight - getEffectiveTopInsetForLayout() - bottomInset
				);
			int artworkBottomMargin =
				availableHeight > 0 && artworkSize > 0 ?
				bottomInset + Math.max(0, (availableHeight - artworkSize) / 2) :
				0;
			setArtworkLayout(
				artworkSize,
				Gravity.END | Gravity.BOTTOM,
				artworkRightMargin,
				artworkBottomMargin
			);
			setControlsLayout(
				controlsWidth,
				Gravity.START | Gravity.BOTTOM,
				groupWidth,
				0,
				artworkBottomMargin
			);
		} else {
			// Stacked layout: artwork centred, controls across the bottom inside side margins plus
			// insets.
			setArtworkLayout(artworkSize, Gravity.CENTER, 0, 0);
			setControlsLayout(
				FrameLayout.LayoutParams.MATCH_PARENT,
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
				dp(CONTROLS_SIDE_MARGIN_DP) + leftInset,
				dp(CONTROLS_SIDE_MARGIN_DP) + rightInset,
				dp(CONTROLS_SIDE_MARGIN_DP) + bottomInset
			);
		}
		// A new artworkSizePx changes the fit bound, so the displayed bitmap is re-fitted.
		if (artworkShown && artworkBitmap != null && !artworkBitmap.isRecycled()) {
			setArtworkImageSizeForBitmap(artworkBitmap);
		}
	}

	/**
	 * Outside landscape the full top inset applies; in landscape it is dropped when fullscreenMode
	 * is 1 or when it exceeds 48 dp.
	 */
	private int getEffectiveTopInsetForLayout() {
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			return topInset;
		}
		if (fullscreenMode == 1) {
			return 0;
		}
		return topInset > dp(48) ? 0 : topInset;
	}

	/**
	 * Falls back from the passed size to the best size and then to the display. Example with a 200
	 * px minimum, 260 px screen space and 600 px maximum: available 1080 gives 820, capped to 600,
	 * while available 400 gives 140, raised to 200.
	 */
	public final int computeArtworkSize(int measuredWidth, int measuredHeight) {
		int minSize = getResources().getDimensionPixelSize(R.dimen.fileone_audio_placeholder_size);
		int screenSpace = getResources().getDimensionPixelSize(R.dimen.fileone_audio_artwork_screen_space);
		int maxSize = getResources().getDimensionPixelSize(R.dimen.fileone_audio_artwork_max_size);
		int available = computeAvailableSize(measuredWidth, measuredHeight);
		if (available <= 0) {
			ViewSize bestSize = getBestSize(getResources().getConfiguration().orientation);
			available = computeAvailableSize(bestSize.width, bestSize.height);
		}
		if (available <= 0) {
			ViewSize displaySize = getDisplaySize();
			available = computeAvailableSize(displaySize.width, displaySize.height);
		}
		if (available <= 0) {
			return minSize;
		}
		return Math.min(maxSize, Math.max(minSize, available - screenSpace));
	}

	/**
	 * Shorter side of the area left after insets, or 0 when either passed dimension is missing.
	 */
	public final int computeAvailableSize(int measuredWidth, int measuredHeight) {
		int width = measuredWidth > 0 ? Math.max(0, measuredWidth - leftInset - rightInset) : 0;
		int height = measuredHeight > 0 ? Math.max(0, measuredHeight - getEffectiveTopInsetForLayout() - bottomInset) : 0;
		return width > 0 && height > 0 ? Math.min(width, height) : 0;
	}

	/**
	 * Picks between the root view and the window frame with pickBestSize; when neither matches the
	 * orientation, the first valid one is returned anyway.
	 */
	public final ViewSize getBestSize(int orientation) {
		View rootView = getRootView();
		ViewSize picked = ViewSize.EMPTY;
		ViewSize rootSize = rootView == null ?
			ViewSize.EMPTY :
			new ViewSize(rootView.getWidth(), rootView.getHeight());
		ViewSize frameSize = getWindowVisibleFrameLayoutSize();
		picked = pickBestSize(picked, rootSize, orientation);
		picked = pickBestSize(picked, frameSize, orientation);
		if (picked.isValid()) {
			return picked;
		}
		if (rootSize.isValid()) {
			return rootSize;
		}
		if (frameSize.isValid()) {
			return frameSize;
		}
		return ViewSize.EMPTY;
	}

	public final ViewSize getDisplaySize() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return metrics == null ? ViewSize.EMPTY : new ViewSize(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * The visible frame can only be read while attached to a window.
	 */
	private ViewSize getWindowVisibleFrameLayoutSize() {
		if (getWindowToken() == null) {
			return ViewSize.EMPTY;
		}
		getWindowVisibleDisplayFrame(windowFrameRect);
		return new ViewSize(windowFrameRect.width(), windowFrameRect.height());
	}

	/**
	 * Non-positive sizes are ignored. The parameters are reassigned only when something differs,
	 * which avoids needless layout requests; notifyArtworkSize runs every time but acts only when
	 * the size changed.
	 */
	public final void setArtworkLayout(
		int size,
		int gravity,
		int rightMargin,
		int bottomMargin
	) {
		if (size <= 0) {
			return;
		}
		boolean changed = artworkSizePx != size;
		artworkSizePx = size;
		View target = artworkContainer;
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) target.getLayoutParams();
		if (
			layoutParams.width != size ||
			layoutParams.height != size ||
			layoutParams.gravity != gravity ||
			layoutParams.leftMargin != 0 ||
			layoutParams.topMargin != 0 ||
			layoutParams.rightMargin != rightMargin ||
			layoutParams.bottomMargin != bottomMargin
		) {
			layoutParams.width = size;
			layoutParams.height = size;
			layoutParams.gravity = gravity;
			layoutParams.leftMargin = 0;
			layoutParams.topMargin = 0;
			layoutParams.rightMargin = rightMargin;
			layoutParams.bottomMargin = bottomMargin;
			target.setLayoutParams(layoutParams);
		}
		notifyArtworkSize(size, changed);
	}

	/**
	 * Returns early when nothing differs, so repeated layout passes cause no extra relayout of the
	 * card.
	 */
	public final void setControlsLayout(
		int width,
		int gravity,
		int leftMargin,
		int rightMargin,
		int bottomMargin
	) {
		View target = controlsContainer;
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) target.getLayoutParams();
		if (
			layoutParams.width == width &&
			layoutParams.height == FrameLayout.LayoutParams.WRAP_CONTENT &&
			layoutParams.gravity == gravity &&
			layoutParams.leftMargin == leftMargin &&
			layoutParams.topMargin == 0 &&
			layoutParams.rightMargin == rightMargin &&
			layoutParams.bottomMargin == bottomMargin
		) {
			return;
		}
		layoutParams.width = width;
		layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = gravity;
		layoutParams.leftMargin = leftMargin;
		layoutParams.topMargin = 0;
		layoutParams.rightMargin = rightMargin;
		layoutParams.bottomMargin = bottomMargin;
		target.setLayoutParams(layoutParams);
	}

	/**
	 * Sizes the image view inside the artwork container, always centred; MATCH_PARENT values fill
	 * the container.
	 */
	public final void setArtworkSize(int width, int height) {
		View target = artworkView;
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) target.getLayoutParams();
		if (
			layoutParams.width != width ||
			layoutParams.height != height ||
			layoutParams.gravity != Gravity.CENTER
		) {
			layoutParams.width = width;
			layoutParams.height = height;
			layoutParams.gravity = Gravity.CENTER;
			target.setLayoutParams(layoutParams);
		}
	}

	private AudioManager getAudioManager() {
		return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
	}

	public final void notifyArtworkSize(int size, boolean changed) {
		if (!changed || size <= 0 || artworkSizeListener == null) {
			return;
		}
		// Metadata comes from the last stored value, or from the player's current metadata when
		// none was stored.
		MediaPlaybackController fragment = (MediaPlaybackController) artworkSizeListener;
		// Reload the artwork only when a larger size than the loaded one is needed
		if (!fragment.released && fragment.playerView != null && size > fragment.artworkSize) {
			MediaMetadata metadata = fragment.lastMetadata;
			if (metadata == null) {
				ExoPlayer fragmentPlayer = fragment.player;
				if (fragmentPlayer == null) {
					metadata = null;
				} else {
					metadata = fragmentPlayer.getMediaMetadata();
				}
			}
			fragment.loadArtwork(metadata);
		}
	}

	/**
	 * Once passed in, a bitmap belongs to this view: in embedded mode it is recycled immediately,
	 * otherwise the previous bitmap is recycled after the new one is shown. Passing the current
	 * bitmap again does not recycle it, and null falls back to the placeholder.
	 */
	public void setArtworkBitmap(Bitmap bitmap) {
		if (embeddedMode) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			return;
		}
		if (bitmap == null) {
			clearArtwork();
			return;
		}
		Bitmap oldBitmap = artworkBitmap == bitmap ? null : artworkBitmap;
		artworkBitmap = bitmap;
		artworkShown = true;
		setArtworkImageSizeForBitmap(bitmap);
		ImageView target = artworkView;
		target.setImageBitmap(bitmap);
		target.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (oldBitmap != null && !oldBitmap.isRecycled()) {
			oldBitmap.recycle();
		}
	}

	/**
	 * Restores the placeholder at its icon size; the old bitmap is recycled only after the image
	 * view has moved off it.
	 */
	public final void clearArtwork() {
		Bitmap oldBitmap = artworkBitmap;
		artworkBitmap = null;
		artworkShown = false;
		int placeholderSize = getResources().getDimensionPixelSize(R.dimen.fileone_audio_placeholder_icon_size);
		setArtworkSize(placeholderSize, placeholderSize);
		ImageView target = artworkView;
		target.setImageResource(R.drawable.fileone_audio_placeholder_note);
		target.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		if (oldBitmap != null && !oldBitmap.isRecycled()) {
			oldBitmap.recycle();
		}
	}

	/**
	 * Scales to fit the target square but enlarges by at most 1.4. Example with target 600:
	 * 300x200 would scale by 2, capped to 1.4, giving 420x280; 1200x800 scales by 0.5 to 600x400.
	 * Unusable sizes fall back to MATCH_PARENT.
	 */
	private void setArtworkImageSizeForBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		int maxSize = getArtworkTargetSize();
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		if (maxSize <= 0 || bitmapWidth <= 0 || bitmapHeight <= 0) {
			setArtworkSize(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			return;
		}
		float scale = Math.min(
			Math.min(maxSize / (float) bitmapWidth, maxSize / (float) bitmapHeight),
			1.4f
		);
		int nextWidth = Math.min(
			maxSize,
			Math.max(1, Math.round(bitmapWidth * scale))
		);
		int nextHeight = Math.min(
			maxSize,
			Math.max(1, Math.round(bitmapHeight * scale))
		);
		setArtworkSize(nextWidth, nextHeight);
	}

	public void setArtworkTargetSizeChangeListener(ArtworkSizeListener listener) {
		artworkSizeListener = listener;
	}

	public void setDurationOverrideMs(long value) {
		// Zero or negative values remove the override, and progress is refreshed right away.
		durationOverrideMs = value <= 0 ? TIME_UNSET : value;
		updateProgress();
	}

	/**
	 * Embedded mode centres a compact card with smaller padding and title text; leaving it
	 * restores the normal padding and runs updateLayout at once.
	 */
	public void setEmbeddedPlayerMode(boolean enabled) {
		embeddedMode = enabled;
		artworkContainer.setVisibility(enabled ? GONE : VISIBLE);
		if (enabled) {
			Bitmap oldBitmap = artworkBitmap;
			// Clearing the field before clearArtwork means that call recycles nothing, so the old
			// bitmap is recycled exactly once below.
			artworkBitmap = null;
			if (artworkShown) {
				clearArtwork();
				artworkShown = false;
			}
			if (oldBitmap != null && !oldBitmap.isRecycled()) {
				oldBitmap.recycle();
			}
		}
		View target = controlsContainer;
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) target.getLayoutParams();
		if (enabled) {
			layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
			layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.gravity = Gravity.CENTER;
			layoutParams.leftMargin = dp(10);
			layoutParams.rightMargin = dp(10);
			layoutParams.topMargin = 0;
			layoutParams.bottomMargin = 0;
			target.setPadding(dp(CONTROLS_PADDING_DP), dp(8), dp(CONTROLS_PADDING_DP), dp(8));
			titleView.setTextSize(14);
			target.setLayoutParams(layoutParams);
			return;
		}
		titleView.setTextSize(16);
		int controlsPadding = dp(CONTROLS_PADDING_DP);
		target.setPadding(controlsPadding, controlsPadding, controlsPadding, controlsPadding);
		updateLayout(getWidth(), getHeight());
	}

	public void setNavigationListener(NavigationListener listener) {
		navigationListener = listener;
		updateNavButtons();
	}

	public void setPlaybackRetryListener(PlaybackRetryListener listener) {
		playbackRetryListener = listener;
		updatePlayButton();
	}

	/**
	 * The same player is ignored so the listener is never added twice; otherwise the listener
	 * moves from the old player to the new one and the button, progress and refresh loop are
	 * updated.
	 */
	public void setPlayer(Player nextPlayer) {
		if (player == nextPlayer) {
			return;
		}
		PlayerListener listener = playerListener;
		if (player != null) {
			player.removeListener(listener);
		}
		player = nextPlayer;
		if (nextPlayer != null) {
			nextPlayer.addListener(listener);
		}
		updatePlayButton();
		updateProgress();
		scheduleProgressUpdate();
	}

	public void setDisplayTitle(CharSequence value) {
		applyTitle(value, false);
	}

	public void setDisplayTitleOrHide(CharSequence value) {
		applyTitle(value, true);
	}

	/**
	 * Non-empty text is shown; empty or null input shows the default title string, or hides the
	 * title row when hideWhenEmpty is set.
	 */
	public final void applyTitle(CharSequence value, boolean hideWhenEmpty) {
		String text = value == null ? "" : value.toString();
		if (!TextUtils.isEmpty(text)) {
			titleView.setText(text);
			titleView.setVisibility(VISIBLE);
			return;
		}
		titleView.setText(hideWhenEmpty ? "" : getResources().getString(R.string.fileone_audio_title));
		titleView.setVisibility(hideWhenEmpty ? GONE : VISIBLE);
	}

	/**
	 * Empty messages fall back to the default failure string; the play button is refreshed because
	 * the error state changes whether it stays enabled.
	 */
	public final void showError(CharSequence message) {
		CharSequence text = TextUtils.isEmpty(message)
			? getResources().getString(R.string.fileone_audio_playback_failed)
			: message;
		errorView.setText(text);
		errorView.setVisibility(VISIBLE);
		updatePlayButton();
	}

	/**
	 * Returns false only without a player. While an error is shown and a retry listener is set,
	 * pressing asks for a retry instead of toggling; after playback ended it restarts from 0,
	 * otherwise it flips playWhenReady.
	 */
	public final boolean togglePlayback() {
		Player currentPlayer = player;
		if (currentPlayer == null) {
			return false;
		}
		if (errorView.getVisibility() == VISIBLE) {
			PlaybackRetryListener retryListener = playbackRetryListener;
			if (retryListener != null) {
				((MediaPlaybackController) ((PlaybackRetryListener2) retryListener).target).retryPlayback();
				return true;
			}
		}
		if (currentPlayer.getPlaybackState() == STATE_ENDED) {
			currentPlayer.seekTo(0);
			currentPlayer.setPlayWhenReady(true);
		} else {
			currentPlayer.setPlayWhenReady(!currentPlayer.getPlayWhenReady());
		}
		return true;
	}

	public final void updateNavButtons() {
		boolean listener = navigationListener != null;
		previousButton.setVisibility(listener ? VISIBLE : GONE);
		nextButton.setVisibility(listener ? VISIBLE : GONE);
		previousButton.setEnabled(listener && hasPrevious);
		nextButton.setEnabled(listener && hasNext);
		previousButton.setAlpha(previousButton.isEnabled() ? 1f : 0.35f);
		nextButton.setAlpha(nextButton.isEnabled() ? 1f : 0.35f);
	}

	/**
	 * Enabled only with a player, and during an error only when a retry listener exists. The pause
	 * icon appears only when enabled, set to play and not ended; because enabled is checked first,
	 * a null player is never read.
	 */
	public final void updatePlayButton() {
		boolean hasPlayer = player != null;
		boolean isError = errorView.getVisibility() == VISIBLE;
		boolean enabled = hasPlayer && (!isError || playbackRetryListener != null);
		playButton.setEnabled(enabled);
		playButton.setAlpha(enabled ? 1f : 0.45f);
		boolean playing = enabled && player.getPlayWhenReady() && player.getPlaybackState() != STATE_ENDED;
		playButton.setImageResource(
			playing ? R.drawable.fileone_audio_control_pause : R.drawable.fileone_audio_control_play
		);
	}

	/**
	 * Falls back to focusing the whole view when the play button is disabled or refuses focus.
	 */
	public final boolean requestPlayFocus() {
		return
			(playButton.isEnabled() && playButton.requestFocus()) ||
			requestFocus();
	}

	/**
	 * Example: 45000 of 180000 ms gives round(250.0) = 250; the value is clamped into 0 to max
	 * first, and the double keeps the multiplication from overflowing a long.
	 */
	public static int permille(long value, long max) {
		if (max <= 0) {
			return 0;
		}
		long value2 = Math.max(0, Math.min(value, max));
		return (int) Math.max(
			0,
			Math.min(
				SEEK_MAX,
				Math.round(value2 * (double) SEEK_MAX / max)
			)
		);
	}

	/**
	 * Example: 3725000 ms is 3725 s and prints "1:02:05", while 65000 ms prints "01:05"; negative
	 * input prints "00:00", and Locale.US keeps the digits ASCII.
	 */
	public static String formatTime(long millis) {
		long total = Math.max(0, millis) / 1000;
		long seconds = total % 60;
		long minutes = total / 60 % 60;
		long hours = total / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
