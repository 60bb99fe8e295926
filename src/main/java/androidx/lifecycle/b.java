package androidx.lifecycle;

import unnamed.ToggleCounter;

/**
 * The app's short name for an observable value holder (a LiveData copy): c counts its active
 * observer entries, d is set while ToggleCounter reports a change of that count.
 */
public class b {
    public int c;
    public boolean d;
    public Object value;
    public int version = -1;

    /** Called when the first entry becomes active. */
    public void f() {
    }

    /** Called when the last active entry becomes inactive. */
    public void g() {
    }

    /** Hands the current value to an enabled entry that has not seen this version yet. */
    public void c(ToggleCounter entry) {
        if (!entry.enabled || entry.version >= version) {
            return;
        }
        entry.version = version;
        entry.owner.onChanged(value);
    }
}
