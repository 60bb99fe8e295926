/*
 * Finds, for Glide, the request managers registered against the lifecycles of the fragments
 * reachable from one fragment manager. It walks each fragment's child fragment manager
 * recursively. The registry's map is read on every call, so the set reflects the registrations
 * present at that moment.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.HashSet;
import java.util.Set;

/** The request managers of the fragments under a fragment manager, at any depth. */
public final class FragmentTreeNode implements RequestManagerTreeNode {
    public final LifecycleManagerRegistry registry;
    public final FragmentManager fragmentManager;

    public FragmentTreeNode(LifecycleManagerRegistry registry, FragmentManager fragmentManager) {
        this.registry = registry;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public Set<RequestManager> getDescendants() {
        // A HashSet is used so that a manager reached through more than one fragment appears once.
        Set<RequestManager> result = new HashSet<>();
        collect(fragmentManager, result);
        return result;
    }

    private void collect(FragmentManager manager, Set<RequestManager> result) {
        for (Fragment fragment : manager.getFragments()) {
            // The lookup is keyed by the fragment's Lifecycle object; a fragment with no entry
            // adds nothing but is still descended into.
            Object requestManager = registry.requestManagers.get(fragment.getLifecycle());
            if (requestManager != null) {
                result.add((RequestManager) requestManager);
            }
            // Recursing for every fragment, including those without a manager, is what lets nested
            // fragments at any depth be found.
            collect(fragment.getChildFragmentManager(), result);
        }
    }
}
