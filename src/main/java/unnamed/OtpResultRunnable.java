/*
 * Carries out one deferred action, chosen by kind, with index as its argument. Kind 0 hands the
 * index to a ThumbnailLoader2's error dispatcher. Kind 1 shows an error on a WebDavDialog, and any
 * other kind finishes an OTP activity with the text collected for that index. The constructor
 * takes index first and kind second.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.yubico.yubikit.android.ui.OtpActivity;

public final class OtpResultRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final int index;

    public OtpResultRunnable(int i, int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
        this.index = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        int i2 = this.index;
        Object obj = this.target;
        // kind selects which deferred action runs against the target
        switch (i) {
            case 0:
                ((ErrorDispatcher) ((ThumbnailLoader2) obj).state).dispatch(i2);
                return;
            case 1:
                WebDavDialog webDavDialog = (WebDavDialog) obj;
                if (webDavDialog.released) {
                    return;
                }
                webDavDialog.setLoading(false);
                webDavDialog.showError(i2);
                return;
            default:
                OtpSession otpSession = (OtpSession) obj;
                SparseArray sparseArray = (SparseArray) otpSession.buffers;
                // The default builder is not stored, so an index with no buffered text yields an
                // empty builder and nothing happens.
                StringBuilder sb = (StringBuilder) sparseArray.get(i2, new StringBuilder());
                if (sb.length() > 0) {
                    String sb2 = sb.toString();
                    CloudSourceManager cloudSourceManager = (CloudSourceManager) otpSession.owner;
                    Activity activity = (OtpActivity) cloudSourceManager.delegate;
                    Intent intent = new Intent();
                    intent.putExtra("otp", sb2);
                    // The text is returned as the "otp" extra with result code -1
                    // (Activity.RESULT_OK). The buffer is deleted only after the activity is
                    // finished.
                    activity.setResult(-1, intent);
                    activity.finish();
                    sparseArray.delete(i2);
                }
                return;
        }
    }
}
