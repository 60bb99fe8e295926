/*
 * Builds and manages a dialog listing CPU, memory and density details, with a close button and a
 * copy button. The constructor inflates the titled dialog, fills the value rows, prepares infoText
 * for the clipboard, hides the resolution row and routes both buttons to this object's onClick.
 * show5 displays the dialog and starts a layout watcher plus a DelayedAction. Any dismissal
 * reaches onDismiss, which calls release to drop listeners and references. After release, or when
 * the context was null, show5 and the copy button do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsabex.app.R;

import java.util.ArrayList;

public final class DeviceInfoDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Layout watcher created by show5, at most once, and released in release.
     */
    public ListenerHolder subscription;

    public Context context;

    /**
     * Keeps release from running twice, since both onDismiss and a failed dismiss in onClick call
     * it.
     */
    public boolean disposed;

    public AlertDialogWrapper infoDialog;

    public Button positiveButton;

    public Button copyButton;

    /**
     * Plain text the copy button places on the clipboard; it is built once, in the constructor.
     */
    public String infoText;

    public ButtonGroup buttonBinder;

    public DeviceInfoDialog(Context context) {
        this.context = context;
        // With a null context nothing is built, so infoDialog stays null and show5 returns at
        // once.
        if (context != null) {
            String title = ResourceHelper.getStringRes(R.string.device_info);
            this.infoDialog = ViewDialogUtils.createTitledDialog(R.layout.dialog_device_info, this.context, title);
            AlertDialogWrapper alertDialogWrapper = this.infoDialog;
            if (alertDialogWrapper != null) {
                alertDialogWrapper.setOnDismissListener(this);
            }
            View v3 = ViewDialogUtils.getDialogContentView(this.infoDialog);
            if (v3 != null) {
                DeviceInfo info;
                try {
                    info = AppUtils.collectDeviceInfo(context);
                } catch (Exception unused) {
                    info = null;
                }
                // If collecting device info throws or yields null, an empty DeviceInfo still lets
                // the rows be filled.
                if (info == null) {
                    info = new DeviceInfo();
                }
                // CPU name and speed share one row, joined by a space.
                setTextIfPresent(v3, R.id.cpu_value, info.cpuName + " " + info.cpuSpeed);
                setTextIfPresent(v3, R.id.mem_value, (String) info.memory);
                setTextIfPresent(v3, R.id.resolution_value, (String) info.resolution);
                setTextIfPresent(v3, R.id.density_value, (String) info.density);
                // Label views whose widths are equalized at the end of setup.
                ArrayList<Integer> equalIds = new ArrayList<Integer>();
                equalIds.add(R.id.cpu);
                equalIds.add(R.id.mem);
                equalIds.add(R.id.resolution);
                equalIds.add(R.id.density);
                // Built in two steps: the CPU label, name and speed plus a newline, then the
                // memory label, with the memory value added through appendWithSeparator using a
                // newline; the second call adds the density label and value the same way.
                this.infoText = StringUtil.appendWithSeparator(new StringBuilder().append(ResourceHelper.getStringRes(R.string.cpu_label)).append(info.cpuName).append(" ").append(info.cpuSpeed).append("\n").append(ResourceHelper.getStringRes(R.string.mem_label)), (String) info.memory, "\n");
                this.infoText = StringUtil.appendWithSeparator(new StringBuilder().append(this.infoText).append(ResourceHelper.getStringRes(R.string.density_label)), (String) info.density, "\n");
                // The resolution row is always hidden and left out of the copied text
                View resolutionLabel = null;
                try {
                    resolutionLabel = v3.findViewById(R.id.resolution);
                } catch (Exception ignored) {
                }
                if (resolutionLabel != null) resolutionLabel.setVisibility(View.GONE);
                View resolutionValue = null;
                try {
                    resolutionValue = v3.findViewById(R.id.resolution_value);
                } catch (Exception ignored) {
                }
                if (resolutionValue != null) resolutionValue.setVisibility(View.GONE);
                View buttonPositive = v3.findViewById(R.id.property_positive);
                View buttonCopy = v3.findViewById(R.id.property_copy);
                // The instanceof checks leave a field null when its id is missing or isn't a
                // Button; the later null checks rely on that.
                if (buttonPositive instanceof Button) {
                    this.positiveButton = (Button) buttonPositive;
                }
                if (buttonCopy instanceof Button) {
                    this.copyButton = (Button) buttonCopy;
                }
                Button b = this.positiveButton;
                if (b != null) {
                    b.setOnClickListener(this);
                }
                Button c2 = this.copyButton;
                if (c2 != null) {
                    c2.setOnClickListener(this);
                }
                ArrayList<ViewPair> bindings = new ArrayList<>();
                // The close and copy buttons are bound as one group keyed on the close button.
                bindings.add(new ViewPair(this.positiveButton, new View[]{this.copyButton, this.positiveButton}));
                this.buttonBinder = new ButtonGroup(this.infoDialog, this.positiveButton, bindings);
                // Unboxes the id list into the int array that equalizeWidths takes.
                int[] arr = new int[equalIds.size()];
                for (int u3 = 0; u3 < equalIds.size(); u3++) {
                    arr[u3] = equalIds.get(u3);
                }
                ResourceHelper.equalizeWidths(v3, arr, true);
            }
        }
    }

    /**
     * Ignores missing or non-TextView targets and lookup exceptions; a null text is shown as
     * empty.
     */
    public static void setTextIfPresent(View root, int viewId, String text2) {
        View target;
        try {
            target = root.findViewById(viewId);
        } catch (Exception ex) {
            target = null;
        }
        if (target instanceof TextView) {
            ((TextView) target).setText(text2 == null ? "" : text2);
        }
    }

    /**
     * Does nothing once release has cleared the dialog or context.
     */
    public final void adjustButtonLayout() {
        if (this.infoDialog == null || this.context == null) {
            return;
        }
        View v4 = ViewDialogUtils.getDialogContentView(this.infoDialog);
        if (v4 == null) {
            return;
        }
        ViewDialogUtils.arrangeVerticalLayouts(this.context, v4, new int[0], R.id.device_info_button_root, false);
        ViewDialogUtils.arrangeDialogLayout(this.infoDialog, R.id.device_info_scroll, new int[0], R.id.device_info_button_root, R.dimen.dialog_max_width);
        View buttonRoot = v4.findViewById(R.id.device_info_button_root);
        // Orientation 0 is LinearLayout.HORIZONTAL; there the end padding is replaced by the
        // bottom padding, e.g. bottom 16 and end 8 become end 16, while start and top are kept.
        if (buttonRoot instanceof LinearLayout && ((LinearLayout) buttonRoot).getOrientation() == 0) {
            int pb2 = buttonRoot.getPaddingBottom();
            int ps3 = buttonRoot.getPaddingStart();
            int pt2 = buttonRoot.getPaddingTop();
            buttonRoot.setPaddingRelative(ps3, pt2, pb2, pb2);
        }
    }

    public final void release() {
        if (this.disposed) {
            return;
        }
        this.disposed = true;
        if (this.buttonBinder != null) {
            this.buttonBinder.release();
            this.buttonBinder = null;
        }
        // Failures while detaching are swallowed, and the fields below are cleared regardless.
        try {
            if (this.subscription != null) {
                this.subscription.release();
            }
            if (this.subscription != null) {
                this.subscription = null;
            }
            if (this.positiveButton != null) {
                this.positiveButton.setOnClickListener(null);
            }
            if (this.copyButton != null) {
                this.copyButton.setOnClickListener(null);
            }
            if (this.infoDialog != null) {
                this.infoDialog.setOnDismissListener(null);
            }
        } catch (Exception ignored) {
        }
        this.positiveButton = null;
        this.copyButton = null;
        this.infoDialog = null;
        this.context = null;
        this.infoText = null;
    }

    public final void show5() {
        if (this.infoDialog == null || this.context == null) {
            return;
        }

        // A context with no Activity behind it still shows the dialog; only a found but invalid
        // activity blocks it.
        Activity act = ActivityUtils.findActivity(this.context);
        if (act != null && !ActivityUtils.isValid(act)) {
            return;
        }
        // If show fails, no watcher or delayed action is started.
        try {
            this.infoDialog.show();
        } catch (Exception ex) {
            return;
        }

        // Repeated calls reuse the existing watcher instead of adding another.
        if (this.subscription == null) {
            if (this.infoDialog != null) {
                this.subscription = ViewDialogUtils.watchDialogLayout(this.infoDialog, new SavePositionRunnable(2, this));
            }
        }

        // Hands a DelayedAction bound to this object to runAndPostToView after each successful
        // show.
        ViewDialogUtils.runAndPostToView(this.infoDialog, new DelayedAction(2, this));
    }

    @Override
    public final void onClick(View v3) {
        if (v3 != null) {
            int id2 = v3.getId();
            // Dismissing triggers onDismiss and thus release; if dismiss throws, release is called
            // directly.
            if (id2 == R.id.property_positive) {
                try {
                    if (this.infoDialog != null) {
                        this.infoDialog.dismiss();
                    }
                    return;
                } catch (Exception ignored) {
                    release();
                    return;
                }
            } else if (id2 == R.id.property_copy) {
                // After release the context is null, so copying is skipped.
                if (this.context == null) {
                    return;
                }
                try {
                    // "clipboard" is the value of Context.CLIPBOARD_SERVICE; the toast appears
                    // only when that service is available.
                    ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService("clipboard");
                    if (clipboard != null) {
                        ClipData clip = ClipData.newPlainText(null, this.infoText);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(this.context, ResourceHelper.getStringRes(R.string.copy_info_success), Toast.LENGTH_SHORT).show();
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Any dismissal, not just the close button, tears this object down, so a dismissed
        // instance can't be shown again.
        release();
    }
}
