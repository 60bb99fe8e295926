package unnamed;

/**
 * Owner of a PEditText's text input (PEditText.setListener): the tool bars whose search fields
 * these are. It declares no callbacks; the fields report through their editor-action and focus
 * listeners.
 */
public interface TextInputListener {
}
