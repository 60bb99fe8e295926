package unnamed;

/** Whether the optional step it stands for is on. */
public interface Decodable {
    boolean isEnabled();
}
