package unnamed;

/** A view told when the option at the primary or the selected index changed. */
public interface OptionView {
    void onPrimaryIndex();

    void onSelectedIndex();
}
