package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;

/**
 * The end of the access check before an SMB item of the phone list is played
 * (ObjectUtils.requestSmbAccess): the path is released, and the item plays when its share could
 * be read; otherwise the open error shows.
 */
public final class ConfirmCallback implements Consumer<Boolean> {
    public final SelectionController controller;
    public final String path;
    public final ArrayList items;
    public final int index;
    public final List rest;

    public ConfirmCallback(SelectionController controller, String path, ArrayList items, int index, List rest) {
        this.controller = controller;
        this.path = path;
        this.items = items;
        this.index = index;
        this.rest = rest;
    }

    @Override
    public void accept(Boolean granted) {
        if (controller.pendingModels instanceof HashSet) {
            ((HashSet) controller.pendingModels).remove(path);
        }
        if (granted) {
            controller.playItem(index, items, rest);
        } else {
            controller.showError(path, false);
        }
    }
}
