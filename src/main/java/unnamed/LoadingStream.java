package unnamed;

import androidx.media3.exoplayer.upstream.LoaderErrorThrower;

import java.io.IOException;

/**
 * A stream being loaded: the loader whose error it reports and the fatal error it stopped with.
 */
public class LoadingStream {
    public final LoaderErrorThrower loader;
    public IOException fatalError;

    public LoadingStream(LoaderErrorThrower loader) {
        this.loader = loader;
    }
}
