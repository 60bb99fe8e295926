package unnamed;

import androidx.lifecycle.Lifecycle;

import java.util.HashMap;
import java.util.Map;

/** The request manager of each lifecycle, kept until that lifecycle is destroyed. */
public final class LifecycleManagerRegistry {
    public final Map<Lifecycle, Object> requestManagers = new HashMap<>();
}
