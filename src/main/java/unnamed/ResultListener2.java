package unnamed;

import java.util.ArrayList;

/** Hears an SMB server search: start, hosts added, the full host list, one server, the end. */
public interface ResultListener2 {
    /** Not named onStart: an Activity that listens (MainActivity) already has a lifecycle onStart(). */
    default void onSearchStarted() {
    }

    void onItemsAdded(ArrayList items);

    void onItemsChanged(ArrayList items);

    void onNodeChanged(ServerNode node);

    void onComplete();
}
