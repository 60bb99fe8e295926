package unnamed;

/** One page of the phone home pager (PageSelector). */
public interface PageItem {
}
