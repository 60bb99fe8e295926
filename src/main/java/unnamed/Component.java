package unnamed;

/** Marker for the parts that AbstractWrapper stands for; it names no members. */
public interface Component {
}
