/*
 * Runs messages in one of two modes fixed by the constructor. In mode 0, a button code in what
 * calls the listener carried in obj with the dialog held through target, and what 1 dismisses the
 * dialog in obj. In mode 1, what 1 opens an SMB node through the fragment's pathListener, and what
 * 2 shows a connection error dialog; other codes are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalsabex.app.R;

import java.lang.ref.WeakReference;

public final class DialogMessageHandler extends Handler {
	public final int mode;
	public Object target;

	/**
	 * target is left null here, so it must be set to a WeakReference to the dialog before any
	 * button message arrives.
	 */
	public DialogMessageHandler() {
		super();
		this.mode = 0;
	}
	
	public DialogMessageHandler(final NavigationFragment target, final Looper looper) {
		super(looper);
		this.mode = 1;
		this.target = target;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		switch(mode) {
			case 0: {
				switch(msg.what) {
					case DialogInterface.BUTTON_NEGATIVE:
					case DialogInterface.BUTTON_NEUTRAL:
					// Android's button constants are negative, so they never collide with the
					// dismiss code 1.
					case DialogInterface.BUTTON_POSITIVE: {
						final DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) msg.obj;
						final WeakReference<DialogInterface> d = (WeakReference<DialogInterface>) target;
						// If the dialog was collected, d.get() yields null and the listener
						// receives null.
						listener.onClick(d.get(), msg.what);
						break;
					}
					case 1: {
						final DialogInterface d = (DialogInterface) msg.obj;
						d.dismiss();
						break;
					}
				}
				break;
			}
			default: {
				final NavigationFragment fragment = (NavigationFragment) target;
				switch (msg.what) {
				case 1:
					// Open the selected SMB node.
					if (!(msg.obj instanceof SmbFileNode))
						return;
					final SmbFileNode node = (SmbFileNode) msg.obj;
					if(fragment.pathListener != null) {
						try {
							fragment.pathListener.openNode(node, true);
						} catch(Exception e) {
						}
					}
					break;
				case 2:
					//Connection failed.
					final Context context = fragment.hostActivity;
					if (context == null)
						return;
					Exception exp = msg.obj instanceof Exception ? (Exception) msg.obj : null;
					try {
						final ErrorWithHint error = ErrorWithHint.create(context.getString(R.string.error_connect_fail), exp);
						ViewDialogUtils.showErrorDialog(fragment.hostActivity, error);
					} catch (Exception e) {
					}
					break;
				}
				break;
			}
		}
	}
}
