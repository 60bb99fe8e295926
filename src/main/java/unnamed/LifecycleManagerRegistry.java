package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.HashMap;
import java.util.Map;

/** The request manager of each lifecycle, kept until that lifecycle is destroyed. */
public final class LifecycleManagerRegistry {
    public final Map<Lifecycle, Object> requestManagers = new HashMap<>();
    /** Builds each new request manager. */
    public final ConfigValue factory;

    public LifecycleManagerRegistry(ConfigValue factory) {
        this.factory = factory;
    }

    /**
     * The lifecycle's request manager, built on first use; a new one is started at once when
     * isParentVisible, and dropped from the map when the lifecycle is destroyed.
     */
    public RequestManager getOrCreate(Context context, Glide glide, Lifecycle lifecycle, FragmentManager fragmentManager, boolean isParentVisible) {
        RequestManager result = (RequestManager) requestManagers.get(lifecycle);
        if (result == null) {
            GlideLifecycle glideLifecycle = new GlideLifecycle(lifecycle);
            result = factory.build(glide, glideLifecycle, new FragmentTreeNode(this, fragmentManager), context);
            requestManagers.put(lifecycle, result);
            glideLifecycle.addListener(new LifecycleRequestRemover(this, lifecycle));
            if (isParentVisible) {
                result.onStart();
            }
        }
        return result;
    }
}
