package unnamed;

/**
 * Caps the classic layout's navigation pane at width pixels (after a layout pass showed that the
 * saved width no longer fits) and stores the new width.
 */
public final class ResizeTask implements Runnable {
    public final FileBrowser browser;
    public final int width;

    public ResizeTask(FileBrowser browser, int width) {
        this.browser = browser;
        this.width = width;
    }

    @Override
    public void run() {
        browser.updateFloat(0, width);
    }
}
