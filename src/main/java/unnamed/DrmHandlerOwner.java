package unnamed;

/**
 * The DRM session side a DrmEventListener reports to: target holds the HandlerHolder whose
 * handler receives the DRM events.
 */
public final class DrmHandlerOwner {
    public Object target;
}
