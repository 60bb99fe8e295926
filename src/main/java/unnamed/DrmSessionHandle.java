package unnamed;

/** An open DRM session, for the sessions that outlive one request. */
public interface DrmSessionHandle {
}
