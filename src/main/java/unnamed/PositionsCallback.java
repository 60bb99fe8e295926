package unnamed;

import java.util.Set;

/**
 * Runs when a dialog over a page's selection closes confirmed; kind picks the step.
 * 4: delete dialog, the rows at the positions selected when it opened leave the selection.
 */
public final class PositionsCallback implements Runnable {
    public final FileContentFragment fragment;
    public final Set<Integer> positions;
    public final int kind;

    public PositionsCallback(FileContentFragment fragment, Set<Integer> positions, int kind) {
        this.fragment = fragment;
        this.positions = positions;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 4) {
            FileListAdapter3 adapter = fragment.adapter;
            if (adapter != null && adapter.isDataReady()) {
                adapter.listModel.selected.removeAll(positions);
                adapter.notifyDataSetChanged();
                fragment.updateBottomBar();
            }
        }
    }
}
