package unnamed;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Process-wide list of the live MainActivity instances. Callers add and remove themselves while
 * holding the registry's lock.
 */
public final class ActivityRegistry {
    private static final ActivityRegistry INSTANCE = new ActivityRegistry();

    public final ArrayList<Activity> activities = new ArrayList<>();

    private ActivityRegistry() {
    }

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }
}
