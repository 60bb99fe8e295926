package unnamed;

/** An item handed to a {@link Filter}; filters read it through their own casts. */
public interface FilterItem {
}
