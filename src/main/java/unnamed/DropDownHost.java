package unnamed;

/**
 * The drop-down of a spinner as the spinner drives it: its prompt, its offset from the spinner and
 * showing it with the spinner's text direction and alignment.
 */
public interface DropDownHost {
    CharSequence getPrompt();

    void setPrompt(CharSequence prompt);

    void setHorizontalOffset(int offset);

    void showPopup(int textDirection, int textAlignment);
}
