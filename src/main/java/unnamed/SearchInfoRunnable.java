/*
 * Resets the TV search result line for a new search: the keyword is shown with a count of 0, in
 * its searching form.
 */
package unnamed;

/**
 * TV: shows a new search's result line (searching, nothing found yet).
 */
public final class SearchInfoRunnable implements Runnable {
    public final TelevisionMainFragment host;
    public final SearchInfoFragment info;
    public final String keyword;
    public final int kind;

    public SearchInfoRunnable(TelevisionMainFragment host, SearchInfoFragment info, String keyword, int kind) {
        this.host = host;
        this.info = info;
        this.keyword = keyword;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Does nothing once the host screen is detached or there is no result line.
        if (!host.detached && info != null) {
            info.showResult(keyword, 0);
        }
    }
}
