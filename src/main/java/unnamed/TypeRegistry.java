package unnamed;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class TypeRegistry {
    /**
     * A shared fallback descriptor typed as Object throughout, with one decode path and the unit transcoder.
     */
    public static final LoadPath EMPTY_TYPE = new LoadPath(Object.class, Object.class, Object.class,
        Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(),
        UnitTranscoder.get(), null)), null);

    public final LinkedTable cache = new LinkedTable(0);
    public final AtomicReference<Object> cachedValue = new AtomicReference<Object>();
}
