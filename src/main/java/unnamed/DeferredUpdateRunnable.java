/*
 * Delivers a long value to one of two UI targets when posted. Type 0 tells a file-content fragment
 * to stop refreshing with that value. Any other type shows the value as an auto-formatted size on
 * a preview.
 */
package unnamed;

import com.jalsabex.filemanager.views.NormalPreview;

public final class DeferredUpdateRunnable implements Runnable {
    public final int taskType;
    public final Object target;
    public final long value;

    public DeferredUpdateRunnable(Object target, long value, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int i = this.taskType;
        long j = this.value;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((FileContentFragment) obj).stopRefreshing(j);
                return;
            default:
                NormalPreview normalPreview = (NormalPreview) obj;
                // The size is written only while the preview is not cancelled and its size view
                // exists, so a task that runs after cancellation does nothing.
                if (!normalPreview.isCancelled() && normalPreview.sizeView != null) {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(FileUtils.formatSizeAuto(j));
                    normalPreview.sizeView.setText(stringBuffer);
                    return;
                }
                return;
        }
    }
}
