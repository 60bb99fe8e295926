/*
 * Packs several unrelated roles into one class; the constructor chooses the role, records it in
 * kind, and reuses the four Object fields differently for each. The context constructor (kind 1)
 * inflates a protocol-choice dialog, wires each button to a runnable that receives this object,
 * and stores a built button group in holder; dismissDialog and release tear this down. The socket
 * constructor (kind 0) stores a SocketSource and SocketSink, which the SourceInfoProvider getters
 * cast and return, and toString reports the socket. The ViewPager2 constructor (kind 3) supports
 * updatePageArrows, which rebuilds the pager's page accessibility actions.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.jalsabex.app.R;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

public final class NetworkProtocolDialog implements SourceInfoProvider {
  public final int kind;
  /**
   * The meaning depends on kind: kind 1 keeps the context and listener, kind 0 the socket and an
   * AtomicInteger, and kind 3 the forward and backward page callbacks.
   */
  public Object primary;
  public Object secondary;

  /**
   * For kind 1, source is the inflated dialog wrapper and holder the built button group; for kind
   * 0, the socket source and sink; for kind 3, holder is the pager.
   */
  public Object source;
  public Object holder;

  public NetworkProtocolDialog(Context context, NetworkListener listener) {
    this.kind = 1;
    this.primary = context;
    this.secondary = listener;
    this.source = ViewDialogUtils.inflateDialog(context, R.layout.dialog_network_protocol, R.string.connect_title, new int[]{R.id.dialog_button_container});
    // Without a dialog or its window nothing can be wired, so all fields are cleared and the
    // constructor returns early with holder null.
    if (this.source == null || ((AlertDialogWrapper) this.source).getWindow() == null) {
      release();
      return;
    }
    View v = ((AlertDialogWrapper) this.source).getWindow().getDecorView();

    View smb = v.findViewById(R.id.add_network_smb);

    View webdav = v.findViewById(R.id.add_network_webdav);

    View cancel = v.findViewById(R.id.add_network_cancel);

    setOnClickRunnable(smb, new DelayedInsetsRunnable(1, this));
    setOnClickRunnable(webdav, new WebDavRunnable(2, this));
    View dropbox = v.findViewById(R.id.add_network_dropbox);
    View googleDrive = null;
    // On a TV device the two entries after WebDAV are hidden and get no click handler; on other
    // devices they are shown and wired.
    boolean isTv = AppUtils.isTvDevice(context);
    if (dropbox != null) {
      dropbox.setVisibility(isTv ? View.GONE : View.VISIBLE);
    }
    if (!isTv) {
      setOnClickRunnable(dropbox, new FocusRequestTask(6, this));
    }
    googleDrive = v.findViewById(R.id.add_network_google_drive);
    boolean isTv2 = AppUtils.isTvDevice(context);
    if (googleDrive != null) {
      googleDrive.setVisibility(
              isTv2 ? View.GONE : View.VISIBLE);
    }
    if (!isTv2) {
      setOnClickRunnable(googleDrive, new GoogleDriveRunnable(2, this));
    }
    View oneDrive = v.findViewById(R.id.add_network_onedrive);
    if (oneDrive != null) {
      oneDrive.setVisibility(View.VISIBLE);
      // This entry stays visible on every device and is always wired; on TV only its compound
      // drawables are cleared.
      if (AppUtils.isTvDevice(context)) {
        if (oneDrive instanceof TextView) {
          ((TextView) oneDrive).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
      }
    }
    setOnClickRunnable(oneDrive, new TaskRunnable(6, this));

    setOnClickRunnable(cancel, new CancelRunnable(2, this));

    // Buttons are added in display order, with the SMB entry as the primary button; the created
    // group becomes holder.
    DialogBuilder AlertDialogBuilder =
            new DialogBuilder(((AlertDialogWrapper) this.source));
    AlertDialogBuilder.addButton(smb);
    AlertDialogBuilder.addButton(webdav);
    AlertDialogBuilder.addButton(dropbox);
    AlertDialogBuilder.addButton(googleDrive);
    AlertDialogBuilder.addButton(oneDrive);
    AlertDialogBuilder.addButton(cancel);
    AlertDialogBuilder.primaryButton = smb;
    this.holder = AlertDialogBuilder.create();
    ((AlertDialogWrapper) this.source).setOnDismissListener(new DismissListener(0, this));
  }

  public static void setOnClickRunnable(View view,
                                        final Runnable runnable) {
    // Views that findViewById did not find arrive as null and are skipped.
    if (view != null) {
      view.setOnClickListener(new RunnableClickListener(runnable));
    }
  }

  @Override
  public ReadableSource getSource() {
    return (SocketSource) this.source;
  }

  @Override
  public Sink2 getTrackInfo() {
    return (SocketSink) this.holder;
  }

  public void dismissDialog() {
    AlertDialogWrapper dialogWrapper = ((AlertDialogWrapper) this.source);
    if (dialogWrapper != null) {
      // The dismiss listener is removed first, so dismissing here does not run the DismissListener
      // set in the constructor; exceptions from dismiss are ignored and release runs either way.
      dialogWrapper.setOnDismissListener(null);
      try {
        dialogWrapper.dismiss();
      } catch (Exception ignored) {
      }
    }
    release();
  }

  public void release() {
    // Unbinds the button group before dropping references; a second call finds holder null and
    // only clears the fields again.
    ButtonGroup buttonGroup = (ButtonGroup) this.holder;
    if (buttonGroup != null) {
      buttonGroup.unbind();
      this.holder = null;
    }
    primary = null;
    this.secondary = null;
    this.source = null;
  }

  public void updatePageArrows() {
    ErrorSymbol scrollAction = (ErrorSymbol) this.secondary;
    PlaybackRetryListener2 pageAction = (PlaybackRetryListener2) this.primary;
    ViewPager2 pager = (ViewPager2) this.holder;
    // All four page actions are removed first, so no stale action remains; then only the actions
    // valid for the current item are added back.
    ViewCompatRegistry.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageLeft);
    ViewCompatRegistry.setFlags(pager, 0);
    ViewCompatRegistry.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageRight);
    ViewCompatRegistry.setFlags(pager, 0);
    ViewCompatRegistry.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageUp);
    ViewCompatRegistry.setFlags(pager, 0);
    ViewCompatRegistry.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageDown);
    ViewCompatRegistry.setFlags(pager, 0);
    if (pager.getAdapter() != null) {
      int itemCount = pager.getAdapter().getItemCount();
      // No actions are added with an empty adapter or while user input is disabled.
      if (itemCount != 0 && pager.isUserInputEnabled()) {
        // Horizontal: in right-to-left layout, forward maps to page left. With 3 items, item 0
        // gets only the forward action (pageAction) and item 2 only the backward one
        // (scrollAction).
        if (pager.getOrientation() == 0) {
          boolean isRtl =
                  pager.getLayoutDirection()
                          == View.LAYOUT_DIRECTION_RTL;
          int i2 = isRtl ? android.R.id.accessibilityActionPageLeft : android.R.id.accessibilityActionPageRight;
          int i3 = isRtl ? android.R.id.accessibilityActionPageRight : android.R.id.accessibilityActionPageLeft;
          if (pager.getCurrentItem() < itemCount - 1) {
            ViewCompatRegistry.addAccessibilityAction(pager, new AccessibilityAction(null, i2, null, null), pageAction);
          }
          if (pager.getCurrentItem() > 0) {
            ViewCompatRegistry.addAccessibilityAction(pager, new AccessibilityAction(null, i3, null, null), scrollAction);
            return;
          }
          return;
        }
        // Vertical: page down moves forward with pageAction and page up moves back with
        // scrollAction, under the same bounds.
        if (pager.getCurrentItem() < itemCount - 1) {
          ViewCompatRegistry.addAccessibilityAction(pager, new AccessibilityAction(null, android.R.id.accessibilityActionPageDown, null, null), pageAction);
        }
        if (pager.getCurrentItem() > 0) {
          ViewCompatRegistry.addAccessibilityAction(pager, new AccessibilityAction(null, android.R.id.accessibilityActionPageUp, null, null), scrollAction);
        }
      }
    }
  }

  @Override
  public String toString() {
    switch (this.kind) {
      case 0:
        // Only the socket role overrides toString; getClass throws NullPointerException if the
        // socket's toString returned null.
        String toString = ((Socket) this.primary).toString();
        toString.getClass();
        return toString;
      default:
        return super.toString();
    }
  }

  /**
   * kind 2 leaves every reference field null.
   */
  public NetworkProtocolDialog() {
    this.kind = 2;
  }

  public NetworkProtocolDialog(Socket socket) throws IOException {
    this.kind = 0;
    this.primary = socket;
    this.secondary = new AtomicInteger();
    this.source = new SocketSource(this);
    this.holder = new SocketSink(this);
  }

  public NetworkProtocolDialog(ViewPager2 viewPager2) {
    this.kind = 3;
    this.holder = viewPager2;
    // The forward and backward accessibility callbacks that updatePageArrows attaches to the
    // pager.
    this.primary = new PlaybackRetryListener2(this);
    this.secondary = new ErrorSymbol(22, this);
  }

}
