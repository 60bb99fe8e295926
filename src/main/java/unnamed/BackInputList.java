package unnamed;

import java.util.ArrayList;

/** The back inputs of a dispatcher, in the order they were added. */
public final class BackInputList {
    public final ArrayList<OnBackCallback> inputs = new ArrayList<>();

    /** Adds input; one already added is not added twice. */
    public void b(OnBackCallback input) {
        if (!inputs.contains(input)) {
            inputs.add(input);
        }
    }
}
