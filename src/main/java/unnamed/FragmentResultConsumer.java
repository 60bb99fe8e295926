package unnamed;

/**
 * Reacts to a BooleanHolder2 result delivered to the held fragment.
 */
public final class FragmentResultConsumer implements Consumer2 {
    public final androidx.fragment.app.z fragment;

    public FragmentResultConsumer(androidx.fragment.app.z fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object info) {
        // Any argument that is not a BooleanHolder2 throws ClassCastException here.
        BooleanHolder2 holder = (BooleanHolder2) info;
        androidx.fragment.app.z target = fragment;
        if (target.M()) {
            boolean value = holder.value;
            target.s(false);
        }
    }
}
