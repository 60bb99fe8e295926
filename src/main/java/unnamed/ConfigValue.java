package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * A value chosen by {@link #kind}. Kind 1 is the application's image-loading lifecycle (always
 * started, never stopped); kind 14 is the default request manager factory.
 */
public final class ConfigValue implements Lifecycle {
    public final int kind;

    public ConfigValue(int kind) {
        this.kind = kind;
    }

    /** Kind 1: a listener added to the application lifecycle is started at once. */
    @Override
    public void addListener(LifecycleListener listener) {
        listener.onStart();
    }

    /** Kind 1: the application lifecycle never ends, so nothing is kept to remove. */
    @Override
    public void removeListener(LifecycleListener listener) {
    }

    /** Kind 14: a new request manager bound to lifecycle. */
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        return new RequestManager(glide, lifecycle, treeNode, context);
    }
}
