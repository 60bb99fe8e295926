package unnamed;

import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor;

import java.util.ArrayDeque;

/**
 * Makes the empty deque a deserialized Queue or Deque field starts with.
 */
public final class DequeFactory implements ObjectConstructor {
    public final int kind;

    public DequeFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object construct() {
        return new ArrayDeque();
    }
}
