package unnamed;

/**
 * How the classic browser lays out a folder. The names are the values stored under the
 * "VIEW:SHOW:TYPE:*" preferences; the order matches the view type icons (list, grid, simple list,
 * double line).
 */
public enum ViewMode {
    LIST,
    GRID,
    SIMPLE_LIST,
    DOUBLE_LINE
}
