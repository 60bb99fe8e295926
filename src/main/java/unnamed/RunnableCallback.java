/*
 * Adapts a Runnable to ResultListener2: onComplete runs the action on whatever thread calls it,
 * and every other callback does nothing.
 */
package unnamed;

import java.util.ArrayList;

public final class RunnableCallback implements ResultListener2 {
    public final Runnable action;

    public RunnableCallback(Runnable action) {
        this.action = action;
    }

    @Override
    public final void onSearchStarted() {
    }

    @Override
    public final void onItemsAdded(ArrayList args) {
    }

    @Override
    public final void onItemsChanged(ArrayList args) {
    }

    @Override
    public final void onNodeChanged(ServerNode node) {
    }

    @Override
    public final void onComplete() {
        // action is not null-checked, so a null action fails only when onComplete fires.
        Runnable r = this.action;
        r.run();
    }
}
