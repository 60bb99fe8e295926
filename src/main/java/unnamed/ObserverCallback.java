package unnamed;

import android.text.TextUtils;

/**
 * RxBus receiver; kind picks the target's type.
 * 4: FileBrowser, a NamedText is shown as the status line of its bottom bar.
 */
public final class ObserverCallback implements EventCallback {
    public final int kind;
    public final Object target;

    public ObserverCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onEvent(Object event) {
        if (kind == 4) {
            FileBrowser browser = (FileBrowser) target;
            String text = ((NamedText) event).text;
            SelectionBottomBar bar = browser.bottomBar;
            if (bar != null && !TextUtils.isEmpty(text)) {
                bar.onProgress(text);
            }
        }
    }
}
