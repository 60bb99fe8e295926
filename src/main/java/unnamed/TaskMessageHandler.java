/*
 * Handler that serves one of two owners, chosen by messageType. Type 0 finishes a TaskActivity on
 * message 1 unless it is already finishing. Any other type drives a TaskProgressController:
 * message 1 dismisses and finishes, 2 refreshes the progress view and schedules itself again one
 * second later, and 3 refreshes once. Messages run on the looper given at construction. Once the
 * controller is dismissed, its messages are ignored, which also ends the repeating 2 loop.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalsabex.filemanager.activities.TaskActivity;

public final class TaskMessageHandler extends Handler {

    /**
     * 处理分支类型
     */
    public final int messageType;
    /**
     * 处理消息的目标对象
     */
    public final Object dest;


    /**
     * dst must be a TaskActivity when type is 0, and a TaskProgressController otherwise; a
     * mismatch makes handleMessage throw ClassCastException.
     */
    public TaskMessageHandler(Object dst, Looper looper, int type) {
        super(looper);
        this.messageType = type;
        this.dest = dst;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (this.messageType) {
            case 0: {
                TaskActivity task = (TaskActivity) this.dest;
                if (msg.what == 1) {
                    if (!task.isFinishing()) {
                        task.finish();
                    }
                }
            }
            break;
            default: {
                TaskProgressController progress = (TaskProgressController) this.dest;
                if (progress.dismissed) {
                    break;
                }
                switch (msg.what) {
                    case 1: {
                        progress.dismissAndFinish();
                    }
                    break;
                    case 2: {
                        // 刷新进度，并在一秒后再次刷新
                        if (progress.progressView != null) {
                            // Refresh failures are swallowed, so a bad update does not stop the
                            // once-a-second loop.
                            try {
                                progress.progressView.setStatusText(progress.progressText);
                                progress.progressView.updateProgress(progress.currentFile, progress.progress, progress.currentName);
                            } catch (Exception ignored) {
                            }
                        }
                        // Rescheduled even when there is no progress view or the update threw. The
                        // loop continues until a later message 2 finds the controller dismissed.
                        sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
                    case 3: {
                        // 只刷新一次进度
                        if (progress.progressView != null) {
                            try {
                                progress.progressView.setStatusText(progress.progressText);
                                progress.progressView.updateProgress(progress.currentFile, progress.progress, progress.currentName);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    break;
                }
            }
            break;
        }
    }
}
