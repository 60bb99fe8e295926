package unnamed;

/** Finds the connection for a call: the pager plans the routes, readNext connects one. */
public interface Lifecycle {
    CloudPager getPager();

    ItemMetadata readNext();
}
