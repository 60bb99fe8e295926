/*
 * Passes a fragment and a string straight to FragmentHolder without adding behavior.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentPathHolder extends FragmentHolder {
    public FragmentPathHolder(final Fragment fragment, final String s) {
        super(fragment, s); }
}
