package unnamed;

/**
 * Takes the two int callbacks a {@link ForwardingListener} forwards: a value and an event.
 */
public interface BoundaryHost {
    void onValue(int value);

    void onEvent(int event);

    static void dispatchValue(BoundaryHost owner, int value) {
        owner.onValue(value);
    }

    static void dispatchEvent(BoundaryHost owner, int event) {
        owner.onEvent(event);
    }
}
