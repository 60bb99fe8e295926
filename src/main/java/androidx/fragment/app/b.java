package androidx.fragment.app;

import android.os.Parcelable;

/**
 * The app's short name for one back-stack entry's saved state, as {@code unnamed.FragmentManagerState} writes
 * them (the library's own BackStackRecordState is package-private).
 */
public interface b extends Parcelable {
}
