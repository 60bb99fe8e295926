/*
 * A pooled wrapper that defers recycling while locked. recycle() always sets recyclePending, but
 * it releases the resource only when the wrapper is unlocked. If the wrapper is locked, unlock()
 * finishes the pending recycle.
 */
package unnamed;

public final class RefCountedResource implements ResourceCallback, Guarded {
  public static final ResourcePool RESOURCE_POOL =
      IntentFactory.synchronizedPool(
          20, new TextHighlighter(11));

  public final RecycleGuard stateVerifier = new RecycleGuard();
  public ResourceCallback resource;
  public boolean recyclePending;
  public boolean locked;

  public synchronized void unlock() {
    stateVerifier.check();
    if (!locked) {
      // Unlocking twice with no lock in between throws here.
      throw new IllegalStateException("Already unlocked");
    }
    locked = false;
    if (recyclePending) {
      recycle();
    }
  }

  @Override
  public synchronized void recycle() {
    stateVerifier.check();
    recyclePending = true;
    if (!locked) {
      resource.recycle();
      // After this, resource is null, so get(), getSize() and getResourceClass() throw
      // NullPointerException until a new resource is set.
      resource = null;
      RESOURCE_POOL.release(this);
    }
  }

  @Override
  public Class getResourceClass() {
    return resource.getResourceClass();
  }

  @Override
  public RecycleGuard getStateVerifier() {
    return stateVerifier;
  }

  @Override
  public Object get() {
    return resource.get();
  }

  @Override
  public int getSize() {
    return resource.getSize();
  }
}
