package unnamed;

import io.github.peerless2012.ass.AssRender;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One subtitle renderer with the single thread its frames are rendered on; shutting the executor
 * down ends the session.
 */
public class RenderSession {
    public final AssRender render;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public RenderSession(AssRender render) {
        this.render = render;
    }
}
