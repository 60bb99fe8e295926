package unnamed;

import java.util.ArrayList;

/**
 * What a TaskProgressController is asked to run: type 2 pastes items into destination (mode 1
 * move, 2 copy; overwrite is handed on as the paste task's keepSource), type 3 deletes items. sourceId
 * names the screen that asked, whose errors then travel over RxBus instead of a dialog.
 */
public final class TaskRequest {
    public ArrayList items = new ArrayList();
    public int type;
    public String sourceId;
    public FileNode destination;
    public int mode;
    public boolean overwrite;
}
