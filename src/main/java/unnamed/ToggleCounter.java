/*
 * Keeps one entry's enabled flag in step with a count of enabled entries shared through the
 * lifecycle object. Each real change of the flag moves the count by one and calls f when the count
 * leaves zero or g when it returns to zero. When the entry ends up enabled, it is passed to c.
 */
package unnamed;

public abstract class ToggleCounter {
    public boolean enabled;
    public final androidx.lifecycle.b lifecycle;
    public int version;
    public final ChangeListener owner;

    public ToggleCounter(androidx.lifecycle.b lifecycle, ChangeListener owner) {
        this.lifecycle = lifecycle;
        this.version = -1;
        this.owner = owner;
    }

    public abstract boolean isActive();

    public boolean onEvent(HasLifecycle taskUpdateEvent) {
        return false;
    }

    public void onReset() {
    }

    public final void setEnabled(boolean enabled) {
        // A repeated value returns early, so two setEnabled(true) calls raise the count by one,
        // not two.
        if (enabled == this.enabled) {
            return;
        }
        this.enabled = enabled;
        androidx.lifecycle.b lifecycle = this.lifecycle;
        int previous = lifecycle.c;
        lifecycle.c = (enabled ? 1 : -1) + previous;
        // Report transitions between no active and some active entries until the count settles.
        if (!lifecycle.d) {
            // While d is set, a nested setEnabled made from f or g only adjusts the count, and
            // this loop reports the new value on its next pass.
            lifecycle.d = true;
            try {
                while (previous != lifecycle.c) {
                    int current = lifecycle.c;
                    if (previous == 0 && current > 0) {
                        lifecycle.f();
                    } else if (previous > 0 && current == 0) {
                        lifecycle.g();
                    }
                    previous = current;
                }
            } finally {
                lifecycle.d = false;
            }
        }
        if (this.enabled) {
            lifecycle.c(this);
        }
    }
}
