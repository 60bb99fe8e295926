/*
 * Runnable that picks an action by a code fixed at construction and casts the payload to the type
 * that code expects. The actions are refreshing an activity's options menu, loading, draining a
 * scheduler queue, releasing a fragment's search state, posting a follow-up task, closing a
 * preview, opening an address, dismissing a dialog, and stopping. A payload of the wrong type for
 * its code throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import android.content.Context;

import com.jalsabex.filemanager.activities.PreviewActivity;
import com.jalsabex.filemanager.views.PPreviewView;

import java.io.IOException;

public final class TaskRunnable6
implements Runnable {
  public final int code;
  public final Object payload;

  public TaskRunnable6(int code, Object payload) {
    this.code = code;
    this.payload = payload;
  }

  @Override
  public final void run() {
    int i = this.code;
    Object obj = this.payload;
    switch (i) {
      case 0: {
        Activity activity = (Activity) obj;
        activity.invalidateOptionsMenu();
        break;
      }
      case 1: {
        AsyncLoader loader = (AsyncLoader) obj;
        try {
          loader.load(false);
        } catch (Exception e) {
          // Load errors never escape run. They are wrapped in IOException and stored in the
          // loader's failure field.
          loader.failure = new IOException(e);
        }
        break;
      }
      case 2: {
        Grammar k = (Grammar) obj;
        ((Scheduler)k.scheduler).queue.drain();
        break;
      }
      case 3: {
        TelevisionMainFragment t = (TelevisionMainFragment) obj;
        // The TV status bar drops its selection and edit menu (runIfStatusBarReady ran this only
        // with the status bar fragment present).
        t.searchStateFragment.release();
        break;
      }
      case 4: {
        SessionComponents e = (SessionComponents) obj;
        ComponentHolder holder = e.holder;
        // Posts a ComponentTask with code 5 to the holder's handler, so that work runs later on
        // that handler, not inside this run.
        Constants.post(holder.handler, new ComponentTask(5, e));
        break;
      }
      case 5: {
        PreviewActivity p = (PreviewActivity) obj;
        PPreviewView previewView = p.previewView;
        // Without a preview view the activity is finished; otherwise only the preview view is
        // closed.
        if (previewView == null) {
          p.finish();
        } else {
          previewView.close();
        }
        break;
      }
      case 6: {
        AddressUtils.open(
          (Context) obj,
          (java.util.concurrent.Executor) Runnable::run,
          AddressUtils.defaultTarget,
          false
        );
        break;
      }
      case 7: {
        DialogInterface d = (DialogInterface) obj;
        d.dismiss();
        break;
      }
      default: {
        // Any code other than 0 to 7 lands here and needs a Stoppable payload.
        Stoppable s = (Stoppable) obj;
        s.stop();
      }
    }
  }
}
