/*
 * Hosts either a compact dialog-style directory picker or a full-screen file selection fragment,
 * chosen by the "is_only_open_dir" launch extra. In dialog mode, setupContent builds a
 * DirSelectionAdapter over the list and wires the select, new-dir and cancel buttons to onClick.
 * It also registers a layout listener that can only grow the adapter's maxWidth. Activity results
 * are routed by request code: 0 and 1 go to the content fragment, and 2 handles a document-tree
 * grant. That grant must succeed before the adapter's pending local file is marked writable and
 * entered. pendingPermissionRequest carries state across a re-prompt of the tree picker and is
 * reset once a grant attempt resolves.
 */
package com.jalsabex.filemanager.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.a;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import unnamed.DirSelectionAdapter;
import unnamed.DisplayUtils2;
import unnamed.ErrorInfo;
import unnamed.FileSelectFragment;
import unnamed.HostActivity;
import unnamed.IntentFactory;
import unnamed.LocalFileNode;
import unnamed.MediaUtil;
import unnamed.ObjectUtils;
import unnamed.AppUtils;
import unnamed.FileNode;
import unnamed.SafFile;
import androidx.fragment.app.FragmentManager;
import unnamed.TaskRunnable4;
import unnamed.UndoManager;
import unnamed.ViewDialogUtils;

public class DirSelectionActivity extends HostActivity implements View.OnClickListener, View.OnLayoutChangeListener {
	/**
	 * Request codes dispatched in handleActivityResult: 0 delivers a copy target and 1 an extract
	 * target to the content fragment, and 2 delivers the result of the open-document-tree picker.
	 */
	public static final int REQUEST_DEFAULT = 0;
	private static final int REQUEST_BROWSE_DIR = 1;
	private static final int REQUEST_SELNECT_DIR = 2;

	/**
	 * Pixel height from the dimension resource; adjustTopContainerHeight uses the smaller of this
	 * and four fifths of the screen height.
	 */
	public int defaultHeight;
	public boolean onlyOpenDir;
	public boolean showNetworkDir;
	public DirSelectionAdapter dirAdapter;
	/**
	 * Raised when the tree picker is relaunched while UndoManager reports recent activity, and
	 * cleared once the grant attempt resolves.
	 */
	public boolean pendingPermissionRequest;

	@Override
	public final void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
		try {
			if (requestCode == REQUEST_DEFAULT) {
				if (this.contentFragment != null)
					this.contentFragment.onCopyTargetResult(data, resultCode);

				return;
			}
			if (requestCode == REQUEST_BROWSE_DIR) {
				if (this.contentFragment != null)
					this.contentFragment.onExtractTargetResult(data, resultCode);

				return;
			}
			if (requestCode == REQUEST_SELNECT_DIR) {
				handlePermissionResult(data, resultCode);
				return;
			}
		} catch (final Exception ignored) {
		}
	}

	public final void clearPendingPermissionRequest() {
		try {
			// discardPending gets true if a re-prompt was pending or UndoManager is recently
			// active; the finally block clears the flag even if this call throws.
			UndoManager.discardPending(this.pendingPermissionRequest || UndoManager.isRecentlyActive());
		} catch (final Exception ignored) {
		} finally {
			this.pendingPermissionRequest = false;
		}
	}

	/**
	 * Every early exit below (cancel, no URI, no adapter, a pending file that is not a
	 * LocalFileNode, an empty path or an unresolved volume root) clears the pending state. Only a
	 * fully checked grant is persisted and followed by entering the directory.
	 */
	public final void handlePermissionResult(final Intent data, final int resultCode) {
		if (resultCode != Activity.RESULT_OK) {
			clearPendingPermissionRequest();
			return;
		}
		final Uri treeUri = (data == null) ? null : data.getData();
		final String treeUriText = IntentFactory.toTreeUriString(treeUri);
		if (treeUri == null) {
			clearPendingPermissionRequest();
			return;
		}

		// Empty tree text shows a toast and re-opens the picker with the same request code, so the
		// next result comes back here; the pending flag is kept or raised instead of cleared.
		if (TextUtils.isEmpty(treeUriText)) {
			Toast.makeText(this, R.string.error_permission_grant_should_be_sd_root, Toast.LENGTH_SHORT).show();
			try {
				launchForResult(IntentFactory.createOpenDocumentTreeIntent(), REQUEST_SELNECT_DIR);
				// An earlier pending flag is kept, and the flag is raised if UndoManager is
				// recently active; resetTimer runs only after the flag has been read.
				this.pendingPermissionRequest = this.pendingPermissionRequest || UndoManager.isRecentlyActive();
				UndoManager.resetTimer();
			} catch (final Exception ignored) {
				clearPendingPermissionRequest();
			}
			return;
		}

		final DirSelectionAdapter adapter = this.dirAdapter;
		if (adapter == null) {
			clearPendingPermissionRequest();
			return;
		}
		final FileNode pendingFile = adapter.pendingFile;
		if (!(pendingFile instanceof LocalFileNode)) {
			clearPendingPermissionRequest();
			return;
		}

		final LocalFileNode localFile = (LocalFileNode)pendingFile;
		// A null path becomes "" so one isEmpty check rejects both cases.
		final String localPath = (localFile.path == null) ? "" : localFile.path;
		if (TextUtils.isEmpty(localPath)) {
			clearPendingPermissionRequest();
			return;
		}
		final String rootPath = SafFile.resolveVolumePath(treeUriText, localPath);
		if (TextUtils.isEmpty(rootPath)) {
			clearPendingPermissionRequest();
			return;
		}
		// Only the read and write grant bits of the result are kept; for example, a result
		// carrying read, write and other flags yields read|write, and a null intent yields 0.
		final int takeFlags = (data == null ? 0 : data.getFlags()) & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		if (!SafFile.takePermission(treeUri, takeFlags)) {
			clearPendingPermissionRequest();
			Toast.makeText(this, R.string.error_auth_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		// The tree-to-root mapping is saved only after the permission was taken successfully.
		ObjectUtils.saveTreeUriMapping(FileManagerApplication.instance, treeUriText, rootPath);
		localFile.markWritableOnSdCard();

		try {
			// If enterCheckedDirectory throws ErrorInfo, clearPendingPermissionRequest is skipped
			// and an error dialog is shown, but the finally block still resets the flag.
			this.dirAdapter.enterCheckedDirectory();
			clearPendingPermissionRequest();
		} catch (final ErrorInfo error) {
			// A pending re-prompt with UndoManager no longer recently active marks it active again
			// before the dialog appears.
			if (this.pendingPermissionRequest && !UndoManager.isRecentlyActive()) {
				UndoManager.markActive();
			}
			ViewDialogUtils.showErrorDialog(this, error);
		} finally {
			this.pendingPermissionRequest = false;
		}
	}

	/**
	 * Stays true unless setupContent takes the fragment path; onConfigurationChanged resizes only
	 * while this is true.
	 */
	public boolean isDialogWindow = true;
	/** Set once the dialog layout and its adapter are built, so resizing has something to size. */
	public boolean contentReady;
	/**
	 * Reads the launch extras, and any failure reading them defaults to false. Exceptions
	 * elsewhere propagate to initialize, which then finishes the activity.
	 */
	public final void setupContent() {
		final Intent intent = getIntent();
		try {
			this.onlyOpenDir = (intent != null && intent.getBooleanExtra("is_only_open_dir", false));
		} catch (final Exception e) {
			this.onlyOpenDir = false;
		}
		if (this.onlyOpenDir) {
			setContentView(R.layout.dir_selection_activity);

			this.defaultHeight = getResources().getDimensionPixelSize(R.dimen.dir_selection_default_height);
			// Passes false so the container is not invalidated; only its existing layout params
			// are changed before the first layout.
			adjustTopContainerHeight(false);

			final TextView titleV = (TextView)findViewById(R.id.title);
			titleV.setVisibility(View.VISIBLE);
			titleV.setText(R.string.dir_selection);

			final View confirmBtn = findViewById(R.id.btn_select);
			confirmBtn.setOnClickListener(this);

			final View topContainer = findViewById(R.id.top_container);

			// TV dialog style
			if (topContainer != null && AppUtils.isTvDevice(this)) {
				// Any failure while styling leaves the default window look, and the rest of setup
				// continues.
				try {
					getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					getWindow().setDimAmount(0.62f);
					topContainer.setBackgroundResource(R.drawable.dialog_window_modern_bg);
					topContainer.setElevation(AppUtils.dpToPx(getResources(), 28));
					topContainer.setClipToOutline(true);

					final int horizontalPadding = (int)AppUtils.dpToPx(getResources(), 26);
					titleV.setMinHeight((int)AppUtils.dpToPx(getResources(), 58));
					titleV.setPaddingRelative(horizontalPadding, (int)AppUtils.dpToPx(getResources(), 12), horizontalPadding,
							(int)AppUtils.dpToPx(getResources(), 10));
					titleV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

				} catch (final Exception ignored) {
				}
			}

			final Button addDirBtn = (Button)topContainer.findViewById(R.id.btn_new_dir);
			addDirBtn.setOnClickListener(this);
			final View cancelBtn = topContainer.findViewById(R.id.btn_cancel);
			cancelBtn.setOnClickListener(this);
			final View dirScrollContainer = topContainer.findViewById(R.id.hori_scroll_container);
			// Layout changes of the scroll container feed the adapter's maxWidth in onLayoutChange.
			dirScrollContainer.addOnLayoutChangeListener(this);
			ViewDialogUtils.setupDialogFocus(this, topContainer);

			final ListView dirListView = (ListView)findViewById(R.id.list);
			try {
				// intent is non-null here, because onlyOpenDir can only be true when the intent
				// existed.
				this.showNetworkDir = intent.getBooleanExtra("show_network_dir", false);
			} catch (final Exception ignored) {
				this.showNetworkDir = false;
			}
			this.dirAdapter = new DirSelectionAdapter(this, dirListView, this.onlyOpenDir, this.showNetworkDir);
			this.dirAdapter.confirmButton = confirmBtn;
			this.dirAdapter.positiveButton = addDirBtn;
			dirListView.setAdapter(this.dirAdapter);
			// Set last, so onConfigurationChanged resizes only after the dialog was fully built.
			this.contentReady = true;
		} else {
			final FragmentManager fragmentManager = getSupportFragmentManager();
			final a fragmentTransaction = new a(fragmentManager);

			{
				// Screen diagonal in inches, computed once and cached; -1 when it cannot be determined
				float screenInches = AppUtils.screenSizeInches;
				// 0 means not computed yet; both a measured value and the failure value -1 are
				// cached, so this runs once per process.
				if (screenInches == 0.0f) {
					try {
						final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
						int widthPixels = displayMetrics.widthPixels;
						int heightPixels = displayMetrics.heightPixels;
						// On API 30 and later, the maximum window bounds replace the display
						// metrics pixel size.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
							final Rect bounds = getWindowManager().getMaximumWindowMetrics().getBounds();
							widthPixels = bounds.width();
							heightPixels = bounds.height();
						}
						final double widthInches = widthPixels / displayMetrics.xdpi;
						final double heightInches = heightPixels / displayMetrics.ydpi;
						// Rounded to one decimal; for example, 1080x2400 px at 400 dpi gives 2.7
						// and 6.0 inches, sqrt(43.29) ≈ 6.58, round(65.8) = 66, so 6.6.
						screenInches = Math.round(Math.sqrt(heightInches * heightInches + widthInches * widthInches) * 10.0) / 10.0f;
						AppUtils.screenSizeInches = screenInches;
					} catch (final Exception e) {
						screenInches = -1.0f;
						AppUtils.screenSizeInches = -1.0f;
					}
				}
				// Above 7 inches the current theme is kept; from just over 5.5 up to 7 only
				// devices with a phone radio get MainActivityTheme; 5.5 and below, including the
				// -1 failure value, always get it.
				if (!(screenInches > 7.0f)) {
					if (screenInches > 5.5f) {
						boolean isTelephonyDevice = false;
						final TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
						if (telephonyManager != null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE)
							isTelephonyDevice = true;

						if (isTelephonyDevice)
							setTheme(R.style.MainActivityTheme);
					} else {
						setTheme(R.style.MainActivityTheme);
					}
				}
			}

			final FileSelectFragment f = new FileSelectFragment();
			final Bundle b = new Bundle();
			boolean isMultiSelectMode = false;
			try {
				// A null intent throws here; the exception is caught and multi-select stays off.
				isMultiSelectMode = intent.getBooleanExtra("is_multi_select_mode", false);
			} catch (final Exception ignored) {
				isMultiSelectMode = false;
			}
			// EXTRA_ALLOW_MULTIPLE also enables multi-select, so either extra is enough.
			if (!isMultiSelectMode) {
				boolean allowMultiple = false;
				try {
					allowMultiple = intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
				} catch (final Exception ignored) {
					allowMultiple = false;
				}
				if (allowMultiple)
					isMultiSelectMode = true;
			}
			b.putBoolean("is_multi_select_mode", isMultiSelectMode);
			f.setArguments(b);
			this.contentFragment = f;

			setContentView(R.layout.root);

			fragmentTransaction.g(R.id.root, f, null, 1);
			fragmentTransaction.e(true, true);

			// Leaving dialog mode stops onConfigurationChanged from resizing a container this
			// layout does not manage.
			this.isDialogWindow = false;
		}
	}

	@Override
	public final void onConfigurationChanged(final Configuration newConfig) {
		// true makes adjustTopContainerHeight also invalidate the container.
		if (this.isDialogWindow && contentReady)
			adjustTopContainerHeight(true);

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public final void initialize() {
		try {
			setupContent();
		} catch (final Exception ignored) {
			// Any setup failure finishes the activity.
			finish();
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MediaUtil.applyNightMode(this, 1);
		final TaskRunnable4 task = new TaskRunnable4(4, this);
		DisplayUtils2.registerListeners(this, task, task);
		startUp();
	}

	@Override
	public final void onDestroy() {
		if (this.dirAdapter != null) {
			try {
				this.dirAdapter.release();
			} catch (final Exception ignored) {
			}
			// Nulling the adapter makes later onClick and onLayoutChange calls return early.
			this.dirAdapter = null;
		}
		super.onDestroy();
	}

	public final void returnSelectedDir(final String dirPath) {
		// An empty path is ignored and the activity stays open; otherwise the result carries the
		// path and the dialog-mode flag.
		if (TextUtils.isEmpty(dirPath))
			return;

		try {
			final Intent i = new Intent();
			i.putExtra("ret_dir_path", dirPath);
			i.putExtra("is_only_open_dir", this.onlyOpenDir);
			setResult(Activity.RESULT_OK, i);
			finish();
		} catch (final Exception ignored) {
		}
	}

	public final void adjustTopContainerHeight(final boolean useRealParams) {
		try {
			final View topContainer = findViewById(R.id.top_container);
			if (topContainer == null)
				return;
			final ViewGroup.LayoutParams layoutParams = topContainer.getLayoutParams();
			if (layoutParams == null)
				return;
			// Example: a 2400 px screen gives 1920; with defaultHeight 1200 the container gets
			// 1200, and with defaultHeight 2000 it gets 1920.
			final int height = getResources().getDisplayMetrics().heightPixels * 4 / 5;
			layoutParams.height = Math.min(this.defaultHeight, height);
			if (useRealParams)
				topContainer.invalidate();
		} catch (final Exception ignored) {
		}
	}

	@Override
	public void onClick(final View view) {
		// Clicks are ignored when there is no adapter, that is in fragment mode or after
		// onDestroy.
		if (view == null || this.dirAdapter == null)
			return;

		final int id = view.getId();
		if (id == R.id.btn_select) {
			try {
				this.dirAdapter.selectCurrentDirectory();
			} catch (final Exception ignored) {
			}
			return;
		}
		if (id == R.id.btn_cancel) {
			try {
				final DirSelectionAdapter adapter = this.dirAdapter;
				// Hides the keyboard of an active rename field before the activity finishes as
				// cancelled.
				if (adapter.isRenaming())
					AppUtils.hideKeyboard(adapter.renameEditText);
				setResult(Activity.RESULT_CANCELED);
				finish();
			} catch (final Exception ignored) {
			}
			return;
		}
		if (id == R.id.btn_new_dir) {
			try {
				// ErrorInfo failures are shown in a dialog; other exceptions are dropped.
				this.dirAdapter.enterCheckedDirectory();
			} catch (final Exception e) {
				if (e instanceof ErrorInfo)
					ViewDialogUtils.showErrorDialog(this, e);
			}
			return;
		}
	}

	@Override
	public final void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom,
			final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
		if (this.dirAdapter == null)
			return;
		// Layout passes that leave the bounds unchanged are skipped.
		if (left == oldLeft && right == oldRight && top == oldTop && bottom == oldBottom)
			return;

		try {
			final View listView = this.dirAdapter.listView;
			// Example: a 1000 px wide container with 16+16 padding, list padding 8+8 and a 10 px
			// scrollbar gives 942; maxWidth only ever grows.
			final int width = (((right - left) - v.getPaddingLeft()) - v.getPaddingRight()) - listView.getPaddingLeft() - listView.getPaddingRight()
					- listView.getVerticalScrollbarWidth();
			if (width > this.dirAdapter.maxWidth)
				this.dirAdapter.maxWidth = width;
		} catch (final Exception ignored) {
		}
	}

	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);

		// Key events with source 999 are swallowed here
		if (keyCode == KeyEvent.KEYCODE_DEL && event != null && event.getSource() != 999) {
			// A delete key from any source other than 999 first tries back navigation in the
			// content fragment and falls back to the default handling if the fragment does not
			// handle it.
			boolean isHandled = false;
			if (this.contentFragment != null) {
				try {
					isHandled = this.contentFragment.onBackPressed();
				} catch (final Exception ignored) {
				}
			}
			return isHandled ? true : super.onKeyDown(keyCode, event);
		}

		// Other keys from source 999 return false without reaching super.
		return (event != null && event.getSource() == 999) ? false : super.onKeyDown(keyCode, event);
	}

	@Override
	public final boolean onKeyUp(final int keyCode, final KeyEvent event) {
		// Key-up events follow the same source-999 rule as key-down.
		return (event != null && event.getSource() == 999) ? false : super.onKeyUp(keyCode, event);
	}
}
