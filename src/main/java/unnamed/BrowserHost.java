package unnamed;

/**
 * The classic browser (FileBrowser) as its crumbs, lists, tool bar and dialogs hold it; they cast
 * it to FileBrowser for what they need from it.
 */
public interface BrowserHost {
}
