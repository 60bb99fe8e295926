package unnamed;

/** Selects pages of the phone home pager: the page for a key, and moving to a page. */
public interface PageSelector {
    PageItem itemFor(String key);

    void select(PageItem item, boolean smoothScroll);
}
