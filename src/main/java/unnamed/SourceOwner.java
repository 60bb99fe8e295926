package unnamed;

/** The owner a MediaAdapter is made for (it keeps no reference). */
public interface SourceOwner {
}
