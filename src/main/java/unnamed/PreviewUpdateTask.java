package unnamed;

import com.jalsabex.filemanager.views.NormalPreview;

/** Shows a folder's final size in the preview, unless the preview was cancelled. */
public final class PreviewUpdateTask implements Runnable {
    public final NormalPreview preview;
    public final long size;

    public PreviewUpdateTask(NormalPreview preview, long size) {
        this.preview = preview;
        this.size = size;
    }

    @Override
    public void run() {
        if (!preview.isCancelled() && preview.sizeView != null) {
            preview.sizeView.setText(FileUtils.formatSizeAuto(size));
        }
    }
}
