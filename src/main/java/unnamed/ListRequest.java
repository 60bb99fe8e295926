package unnamed;

/** How an SMB folder is listed: showAll keeps hidden entries, otherwise they are left out. */
public final class ListRequest {
    public static final ListRequest DEFAULT = new ListRequest(false);
    public static final ListRequest ENABLED_ONLY = new ListRequest(false);
    public static final ListRequest INCLUDE_DISABLED = new ListRequest(true);
    public final boolean showAll;

    public ListRequest(boolean showAll) {
        this.showAll = showAll;
    }
}
