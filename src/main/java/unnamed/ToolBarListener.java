package unnamed;

/**
 * The classic browser (FileBrowser) as its search tool bar holds it; the tool bar casts it to
 * FileBrowser for the history, pages and navigation it needs.
 */
public interface ToolBarListener {
}
