package unnamed;

/** One of the three parts of a LoadRequest2. */
public interface LoadEncoder {
}
