package unnamed;

import java.util.List;

/**
 * Callback receiving a list along with an IntTarget and ControllerInfo.
 */
public interface ItemsHandler {
    void handleItems(IntTarget intTarget, ControllerInfo controllerInfo, List list);
}
