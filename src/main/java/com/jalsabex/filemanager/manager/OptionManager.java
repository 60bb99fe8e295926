package com.jalsabex.filemanager.manager;

/** The app's list of options, the selected one and the primary one's index. */
public final class OptionManager {
    private static final OptionManager INSTANCE = new OptionManager();

    public Object[] options = new Object[0];
    public Object selected;
    public int primary = -1;

    public static OptionManager getInstance() {
        return INSTANCE;
    }

    public int primaryIndex() {
        return primary;
    }
}
