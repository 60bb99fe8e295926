/*
 * Passes a fragment and its title unchanged to FragmentHolder.
 */
package unnamed;

public final class SmbPathFragmentHolder extends FragmentHolder {
    public SmbPathFragmentHolder(androidx.fragment.app.Fragment fragment, String title) {
        super(fragment, title);
    }
}
