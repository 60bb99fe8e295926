package unnamed;

import android.os.Handler;
import android.os.Message;

/** The frame loader's main-thread messages: 1 a frame is due, 2 a frame is done with and cleared. */
public final class MainHandlerCallback implements Handler.Callback {
    public final GifFrameLoader loader;

    public MainHandlerCallback(GifFrameLoader loader) {
        this.loader = loader;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 1) {
            loader.onFrameReady((FrameRequest) message.obj);
            return true;
        }
        if (message.what == 2) {
            loader.requestBuilder.clear((FrameRequest) message.obj);
        }
        return false;
    }
}
