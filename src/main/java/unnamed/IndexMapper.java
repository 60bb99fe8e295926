package unnamed;

/** Maps an index to the value held there. */
public interface IndexMapper {
    Object map(Integer index);
}
