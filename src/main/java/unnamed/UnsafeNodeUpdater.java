/*
 * Implements AtomicHelper's field writes and compare-and-swap on FutureBase and WaiterNode through
 * sun.misc.Unsafe, using field offsets found once when the class loads. Each CAS method retries
 * while the field still holds the expected value and returns false once it sees a different one.
 * The clear methods swap a list head for its TOMBSTONE marker and return the head they replaced.
 */
package unnamed;

import java.security.AccessController;
import java.security.PrivilegedActionException;

import sun.misc.Unsafe;

public final class UnsafeNodeUpdater extends AtomicHelper {
  public static final long waitersOffset;
  public static final long listenersOffset;
  public static final long valueOffset;
  public static final long threadOffset;
  public static final long waiterNextOffset;
  public static final Unsafe unsafe;

  static {
    Unsafe instance;
    try {
      instance = Unsafe.getUnsafe();
    } catch (SecurityException tryReflectionInstead) {
      try {
        instance = (Unsafe) AccessController.doPrivileged(new UnsafeLoader());
      } catch (PrivilegedActionException e) {
        MultiRoleHandler.throwRuntime("Could not initialize intrinsics", e.getCause());
        // not reached: the helper throws
        throw new AssertionError(e);
      }
    }
    // Offsets are looked up by field name, so renaming waiters, listeners, value, thread or next
    // in those classes makes class loading fail.
    try {
      waitersOffset = instance.objectFieldOffset(FutureBase.class.getDeclaredField("waiters"));
      listenersOffset = instance.objectFieldOffset(FutureBase.class.getDeclaredField("listeners"));
      valueOffset = instance.objectFieldOffset(FutureBase.class.getDeclaredField("value"));
      threadOffset = instance.objectFieldOffset(WaiterNode.class.getDeclaredField("thread"));
      waiterNextOffset = instance.objectFieldOffset(WaiterNode.class.getDeclaredField("next"));
      unsafe = instance;
    } catch (NoSuchFieldException e) {
      Log2.propagate(e);
      // not reached: the helper throws
      throw new AssertionError(e);
    }
  }

  @Override
  public void putNextWaiter(WaiterNode node, WaiterNode newValue) {
    // Plain stores through Unsafe, with none of the atomicity of the CAS methods below.
    unsafe.putObject(node, waiterNextOffset, newValue);
  }

  @Override
  public void putThread(WaiterNode node, Thread newValue) {
    unsafe.putObject(node, threadOffset, newValue);
  }

  @Override
  public boolean casListeners(FutureBase future, ListenerNode expected, ListenerNode update) {
    // A failed swap is retried while the field still equals expected, so a spurious failure is not
    // reported; false means another value was seen.
    while (true) {
      if (unsafe.compareAndSwapObject(future, listenersOffset, expected, update)) {
        return true;
      }
      if (unsafe.getObject(future, listenersOffset) != expected) {
        return false;
      }
    }
  }

  @Override
  public boolean casValue(FutureBase future, Object expected, Object newValue) {
    while (true) {
      if (unsafe.compareAndSwapObject(future, valueOffset, expected, newValue)) {
        return true;
      }
      if (unsafe.getObject(future, valueOffset) != expected) {
        return false;
      }
    }
  }

  @Override
  public boolean casWaiters(FutureBase future, WaiterNode waiterNode, WaiterNode update) {
    while (true) {
      if (unsafe.compareAndSwapObject(future, waitersOffset, waiterNode, update)) {
        return true;
      }
      if (unsafe.getObject(future, waitersOffset) != waiterNode) {
        return false;
      }
    }
  }

  @Override
  public ListenerNode clearListeners(FutureBase future) {
    ListenerNode head;
    do {
      head = future.listeners;
    } while (ListenerNode.TOMBSTONE != head && !casListeners(future, head, ListenerNode.TOMBSTONE));
    return head;
  }

  @Override
  public WaiterNode clearWaiters(FutureBase future) {
    WaiterNode head;
    do {
      head = future.waiters;
    } while (WaiterNode.TOMBSTONE != head && !casWaiters(future, head, WaiterNode.TOMBSTONE));
    return head;
  }
}
