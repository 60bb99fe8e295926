package unnamed;

public final class FragmentVisibilityConsumer implements Consumer2 {
    public final androidx.fragment.app.z fragment;

    public FragmentVisibilityConsumer(androidx.fragment.app.z fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        ModeChangeInfo info = (ModeChangeInfo) obj;
        androidx.fragment.app.z fragment = this.fragment;
        // Acts only when M() returns true, and then always passes false.
        if (fragment.M()) {
            boolean active = info.active;
            fragment.n(false);
        }
    }
}
